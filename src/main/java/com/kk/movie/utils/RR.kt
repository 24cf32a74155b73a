/*
 * Resolves string and colour resource ids through the application context, so callers need no
 * Context of their own.
 */
package com.kk.movie.utils

import androidx.core.content.ContextCompat
import com.kk.movie.base.BaseApplication

/**
 * 读取应用资源
 */
object RR {
    fun getString(resId: Int): String = BaseApplication.getAppContext().getString(resId)

    fun getColor(resId: Int): Int = ContextCompat.getColor(BaseApplication.getAppContext(), resId)
}
