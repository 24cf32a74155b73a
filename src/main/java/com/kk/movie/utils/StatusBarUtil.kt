/*
 * Sets the status bar to an opaque, darkened version of a given colour.
 */
package com.kk.movie.utils

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarUtil {
    /**
     * Colours the status bar; statusBarAlpha (0..255) darkens the colour.
     */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        // Per-channel scale factor: alpha 0 keeps the colour and 255 gives black. Alpha 51, for
        // example, leaves 80%, so red 200 becomes 160.
        val a = 1 - statusBarAlpha / 255f
        val darkened = Color.rgb((Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt())
        // statusBarColor only takes effect while the window draws the system bar backgrounds.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = darkened
    }
}
