// Stand-in for AgentWeb's web clients and web view (com.just.agentweb), which no registry here
// serves: written from this app's calls alone, on Android's own android.webkit classes.
package com.just.agentweb

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * Also moves AgentWeb's progress indicator.
 */
open class WebChromeClient : android.webkit.WebChromeClient() {
    internal var indicator: ProgressBar? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        indicator?.progress = newProgress
        indicator?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}

/**
 * Also shows AgentWeb's error page when the main frame fails, and hides it when a page starts.
 */
open class WebViewClient : android.webkit.WebViewClient() {
    internal var errorView: View? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        errorView?.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            errorView?.visibility = View.VISIBLE
        }
    }
}

class DefaultWebClient {
    enum class OpenOtherPageWays { DISALLOW }
}

interface PermissionInterceptor {
    fun intercept(url: String?, permissions: Array<out String>?, action: String?): Boolean
}

/**
 * A web view that takes part in its parent's nested scrolling.
 */
open class NestedScrollAgentWebView(context: Context) : WebView(context) {
    init {
        isNestedScrollingEnabled = true
    }
}
