/*
 * Dialog base class that applies the app's select_app_dialog style to every instance.
 */
package com.kk.movie.mainmoudle.dialog

import android.app.Dialog
import android.content.Context

import com.kk.movie.R

open class BaseCommonDialog(windowContext: Context) : Dialog(windowContext, R.style.select_app_dialog)
