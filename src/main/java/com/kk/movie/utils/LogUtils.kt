/*
 * Debug logging under one fixed tag; a null message is logged as the text "null" instead of
 * failing.
 */
package com.kk.movie.utils

import android.util.Log
import com.kk.movie.BuildConfig

object LogUtils {
    private const val TAG = "LogUtils"

    /**
     * Logs only while BuildConfig.LOG_ENABLE is on.
     */
    @JvmStatic
    fun logd(message: String?) {
        if (BuildConfig.LOG_ENABLE) {
            Log.d(TAG, message ?: "null")
        }
    }
}
