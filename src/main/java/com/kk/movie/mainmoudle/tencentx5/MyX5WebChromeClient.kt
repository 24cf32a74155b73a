/*
 * Relays X5 chrome events to the page interface. Progress and titles pass straight through, while
 * fullscreen video and file choosing keep state between calls. A video view stays in mXCustomView
 * until onHideCustomView removes it, and inCustomView reports whether one is showing. A file
 * request stores its callback and starts a chooser, and the callback stays pending until the page
 * passes the result to mUploadMessageForAndroid5.
 */
package com.kk.movie.mainmoudle.tencentx5

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Progress, title, fullscreen video and the file chooser, passed on to the page.
 */
class MyX5WebChromeClient(private val mIWebPageView: IX5WebPageView) : WebChromeClient() {
    companion object {
        const val FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2
    }

    private var mXCustomView: View? = null
    private var mXCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private var mUploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        mIWebPageView.startProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        mIWebPageView.onReceivedTitle(view, title)
    }

    override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // Only one video view is shown at a time; a second request is refused at once by telling
        // its callback the view is hidden.
        if (mXCustomView != null) {
            callback.onCustomViewHidden()
            return
        }
        // The web view is hidden while the video fills the fullscreen container.
        mIWebPageView.hideWebView()
        mIWebPageView.fullViewAddView(view)
        mXCustomView = view
        mXCustomViewCallback = callback
        mIWebPageView.showVideoFullView()
    }

    override fun onHideCustomView() {
        // Also called when no video is showing, in which case there is nothing to undo.
        if (mXCustomView == null) {
            return
        }
        mIWebPageView.hideVideoFullView()
        // The view is taken out of the container and the field cleared, so the next
        // onShowCustomView can attach a fresh view.
        mIWebPageView.getVideoFullView().removeView(mXCustomView)
        mXCustomView = null
        mXCustomViewCallback?.onCustomViewHidden()
        mIWebPageView.showWebView()
    }

    fun inCustomView(): Boolean = mXCustomView != null

    override fun getVideoLoadingProgressView(): View = mIWebPageView.getVideoLoadingProgressView()

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, params: FileChooserParams?): Boolean {
        mUploadMessageForAndroid5 = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The chooser is built from a fixed intent: any MIME type, openable content only.
        intent.type = "*/*"
        mIWebPageView.startFileChooserForResult(Intent.createChooser(intent, null), FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
        // Returning true tells the web view the callback was taken and will be answered later.
        return true
    }

    /**
     * Gives the chosen file, or nothing when the choice was cancelled, to the waiting page.
     */
    fun mUploadMessageForAndroid5(intent: Intent?, resultCode: Int) {
        // Returns at once when no request is pending, for example on a second result for the same
        // request.
        val callback = mUploadMessageForAndroid5 ?: return
        // A cancelled result, a failed result and an OK result without data all give null.
        val uri = if (resultCode == Activity.RESULT_OK) intent?.data else null
        // The page receives a one-element array or null. Clearing the field afterwards makes a
        // repeated result for this request do nothing.
        callback.onReceiveValue(uri?.let { arrayOf(it) })
        mUploadMessageForAndroid5 = null
    }
}
