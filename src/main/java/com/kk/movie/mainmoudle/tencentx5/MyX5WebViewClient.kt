/*
 * Routes X5 navigation to the page. shouldOverrideUrlLoading asks the page whether another app
 * takes the url, and each finished load is reported after the base handling.
 */
package com.kk.movie.mainmoudle.tencentx5

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class MyX5WebViewClient(private val mIWebPageView: IX5WebPageView) : WebViewClient() {

    /**
     * A link that another app takes is not loaded here.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning false lets the web view load the url itself.
        return mIWebPageView.isOpenThirdApp(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        mIWebPageView.onPageFinished(view, url)
    }
}
