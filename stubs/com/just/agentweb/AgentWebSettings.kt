// Stand-in for AgentWeb's settings and download classes (com.just.agentweb), which no registry here
// serves: written from this app's calls alone, on Android's own WebView and DownloadManager.
package com.just.agentweb

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.WebSettings
import android.webkit.WebView

interface IAgentWebSettings<T> {
    fun toSetting(webView: WebView): IAgentWebSettings<T>
}

interface WebListenerManager {
    fun setDownloader(webView: WebView, downloadListener: DownloadListener?): WebListenerManager
}

/**
 * Turns on what pages need (JavaScript, DOM storage) and hands downloads to the given listener.
 */
abstract class AbsAgentWebSettings : IAgentWebSettings<WebSettings>, WebListenerManager {

    abstract fun bindAgentWebSupport(agentWeb: AgentWeb)

    override fun toSetting(webView: WebView): IAgentWebSettings<WebSettings> {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        return this
    }

    override fun setDownloader(webView: WebView, downloadListener: DownloadListener?): WebListenerManager {
        webView.setDownloadListener(downloadListener)
        return this
    }
}

/**
 * Starts a page's download unless the permission interceptor stops it; by default the system's
 * DownloadManager fetches the file.
 */
open class DefaultDownloadImpl(
    protected val activity: Activity,
    protected val webView: WebView,
    private val permissionInterceptor: PermissionInterceptor?
) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionInterceptor?.intercept(url, permissions, "Download") == true) {
            return
        }
        onDownloadStartInternal(url, userAgent, contentDisposition, mimetype, contentLength)
    }

    protected open fun onDownloadStartInternal(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val request = DownloadManager.Request(Uri.parse(url ?: return)).setMimeType(mimetype)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
