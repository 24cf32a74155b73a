package com.kk.movie.mainmoudle.tencentx5

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebView

/**
 * What the X5 web clients ask of the page that shows the web view.
 */
interface IX5WebPageView {
    fun showWebView()

    fun hideWebView()

    /** Puts the fullscreen video view over the page. */
    fun fullViewAddView(view: View)

    fun showVideoFullView()

    fun hideVideoFullView()

    fun startProgress(newProgress: Int)

    fun onPageFinished(view: WebView, url: String)

    /** True when the url was handed to another app and is not to be loaded. */
    fun isOpenThirdApp(url: String): Boolean

    fun getVideoFullView(): FrameLayout

    fun getVideoLoadingProgressView(): View

    fun onReceivedTitle(view: WebView, title: String)

    fun startFileChooserForResult(intent: Intent, requestCode: Int)
}
