/*
 * Runs a task on the main thread after a delay, from any thread, through one shared handler.
 */
package com.kk.movie.utils

import android.os.Handler
import android.os.Looper

object MainThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
