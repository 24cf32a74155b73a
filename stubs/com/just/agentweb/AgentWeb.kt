// Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: a small replacement on
// Android's own android.webkit.WebView, written from this app's calls alone, with only those members.
package com.just.agentweb

import android.app.Activity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Puts a web view (with its progress indicator and error page) into the given parent and drives it.
 */
class AgentWeb private constructor(builder: AgentBuilder) {
    val webCreator: WebCreator
    val webLifeCycle: WebLifeCycle
    val permissionInterceptor: PermissionInterceptor? = builder.permissionInterceptor

    init {
        val activity = builder.activity
        val webView = builder.webView ?: WebView(activity)
        webCreator = WebCreator(webView)
        webLifeCycle = WebLifeCycle(webView)
        val frame = FrameLayout(activity)
        frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val chromeClient = builder.webChromeClient ?: WebChromeClient()
        if (builder.useDefaultIndicator) {
            val indicator = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
            indicator.visibility = View.GONE
            frame.addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, (3 * activity.resources.displayMetrics.density).toInt())
            chromeClient.indicator = indicator
        }
        val webViewClient = builder.webViewClient ?: WebViewClient()
        // In this stub the click view id given to setMainFrameErrorView is dropped and only the
        // layout is added, hidden; in AgentWeb, clicking that view in the error page reloads the
        // page.
        builder.errorLayout?.let {
            val errorView = LayoutInflater.from(activity).inflate(it, frame, false)
            errorView.visibility = View.GONE
            frame.addView(errorView)
            webViewClient.errorView = errorView
        }
        builder.parent.addView(frame, builder.index, builder.layoutParams)
        webView.webChromeClient = chromeClient
        webView.webViewClient = webViewClient
        val settings = builder.settings
        (settings as? AbsAgentWebSettings)?.bindAgentWebSupport(this)
        settings?.toSetting(webView)
        (settings as? WebListenerManager)?.setDownloader(webView, DefaultDownloadImpl(activity, webView, permissionInterceptor))
    }

    /**
     * Steps back through the web view's history; false when there is none.
     */
    fun back(): Boolean {
        val webView = webCreator.webView
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean = keyCode == KeyEvent.KEYCODE_BACK && back()

    companion object {
        @JvmStatic
        fun with(activity: Activity): AgentBuilder = AgentBuilder(activity)
    }

    class AgentBuilder(internal val activity: Activity) {
        internal lateinit var parent: ViewGroup
        internal var index = -1
        internal var layoutParams: ViewGroup.LayoutParams? = null
        internal var useDefaultIndicator = false
        internal var settings: IAgentWebSettings<*>? = null
        internal var permissionInterceptor: PermissionInterceptor? = null
        internal var webChromeClient: WebChromeClient? = null
        internal var webViewClient: WebViewClient? = null
        internal var webView: WebView? = null
        internal var errorLayout: Int? = null

        fun setAgentWebParent(parent: ViewGroup, index: Int, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.index = index
            this.layoutParams = layoutParams
        }

        fun useDefaultIndicator() = apply { useDefaultIndicator = true }

        fun setAgentWebWebSettings(settings: IAgentWebSettings<*>) = apply { this.settings = settings }

        fun setPermissionInterceptor(interceptor: PermissionInterceptor?) = apply { permissionInterceptor = interceptor }

        fun setWebChromeClient(client: WebChromeClient) = apply { webChromeClient = client }

        fun setWebView(webView: WebView) = apply { this.webView = webView }

        fun setWebViewClient(client: WebViewClient) = apply { webViewClient = client }

        /**
         * The layout shown over the page when the main frame fails to load.
         */
        fun setMainFrameErrorView(layoutRes: Int, clickViewId: Int) = apply { errorLayout = layoutRes }

        /**
         * Links to other apps are never opened by this web view, whatever the way.
         */
        fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays) = this

        fun createAgentWeb(): PreAgentWeb = PreAgentWeb(AgentWeb(this))
    }

    class PreAgentWeb(private val agentWeb: AgentWeb) {
        fun ready(): PreAgentWeb = this

        /**
         * Loads the URL; a null or empty one loads nothing.
         */
        fun go(url: String?): AgentWeb {
            if (!url.isNullOrEmpty()) {
                agentWeb.webCreator.webView.loadUrl(url)
            }
            return agentWeb
        }

        fun get(): AgentWeb = agentWeb
    }
}

class WebCreator(val webView: WebView)

class WebLifeCycle(private val webView: WebView) {
    fun onPause() = webView.onPause()

    fun onResume() = webView.onResume()

    fun onDestroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}
