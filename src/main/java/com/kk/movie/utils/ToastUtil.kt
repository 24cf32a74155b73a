/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.kk.movie.utils

import android.widget.Toast
import com.kk.movie.base.BaseApplication

object ToastUtil {
    fun showShortToast(message: String?) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }
}
