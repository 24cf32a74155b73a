/*
 * Queues a task on the main thread; even when called from the main thread, it runs later, not
 * inline.
 */
package com.kk.movie.utils

import android.os.Handler
import android.os.Looper

object ThreadUtil {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnMainThread(runnable: Runnable) {
        handler.post(runnable)
    }
}
