/*
 * Shows a web page inside an AgentWeb web view, with an editable address bar above it and a bottom
 * toolbar driven by WebViewBottomPresenter. The start address comes from an intent extra, and
 * later addresses are typed into editTextView. Both pass through convertKeywordLoadOrSearch, which
 * turns the input into either a loadable URL or a search URL. The chrome client copies each page's
 * title and URL into map, which the edit box switches between on focus changes, and it rebinds the
 * presenter. The web client times page loads and, for the first load only, records the host or
 * query and the outcome in exts. initView must run first, because mAgentWeb stays null until then
 * and the lifecycle and key methods check it for null.
 */
package com.kk.movie.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultDownloadImpl
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.NestedScrollAgentWebView
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebListenerManager
import com.just.agentweb.WebViewClient
import com.kk.movie.R
import com.kk.movie.base.BaseActivity
import com.kk.movie.browser.model.WebviewBottomModel
import com.kk.movie.extensions.setGone
import com.kk.movie.extensions.setVisible
import com.kk.movie.widget.CustomEditText
import com.talrobex.privacy.ui.activity.browser.presenter.WebViewBottomPresenter
import com.talrobex.privacy.ui.activity.browser.view.WebViewBottomView
import kotlinx.android.synthetic.main.activity_browser_oper.*
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

open class BrowserOperationActivity : BaseActivity() {
    /**
     * Null until initView builds the web view. onPause, onResume, onDestroy and onKeyDown skip
     * their web work while it is null.
     */
    private var mAgentWeb: AgentWeb? = null
    /**
     * Created in initView after the first page load is requested, so onReceivedTitle checks it for
     * null before rebinding.
     */
    var webViewBottomPresenter: WebViewBottomPresenter? = null
    /**
     * Shared by onReceivedError and onPageFinished. Whichever of the two sees the first load
     * clears it, so only that first outcome is written to exts.
     */
    private var isLoadFirst = true
    /**
     * Slot 0 holds the host of the first page, or its search query with a prefix. Slot 1 holds
     * "suc" or a "fail_" string built from the error code, description and failing URL.
     */
    val exts: Array<String?> = arrayOfNulls<String>(2)


    companion object {
        val TAG: String = BrowserOperationActivity::class.java.simpleName
        const val TITLE = "title"
        // TITLE and URL are keys into map, and URL_CODE is the intent extra that carries the start
        // address.
        const val URL = "url"

        val HTTP = "http://"

        val HTTPS = "https://"

        private val FILE = "file://"
        const val URL_CODE = "url_code"

        const val URL_SEARCH = "https://www.baidu.com/s?ie=UTF-8&wd="

        // The safe cast means that a Context which is not an Activity starts nothing. The request
        // code defaults to 0.
        fun gotoBrowserOperationActivity(context: Context, url: String?, requestCode: Int = 0) {
            val intent = Intent(context, BrowserOperationActivity::class.java)
            intent.putExtra(URL_CODE, url)
            (context as? Activity)?.startActivityForResult(intent, requestCode)
        }

        /**
         * 根据String判断是要判断是网址还是关键词
         * @param keyword
         * @return
         */
        fun convertKeywordLoadOrSearch(keyword: String?): String? {
            // Null or empty input gives null rather than a URL.
            if (keyword.isNullOrEmpty()) {
                return null
            }

            var url: String

            var startPos = 0
            var endPos = keyword.length - 1
            var pos = 0

            while (startPos <= endPos) {
                val stop = if (pos == 0) {
                    keyword[startPos].toInt() <= ' '.toInt()
                } else {
                    keyword[endPos].toInt() <= ' '.toInt()
                }
                if (stop) {
                    if (pos == 0) {
                        startPos++
                    } else {
                        endPos--
                    }
                } else if (pos == 0) {
                    pos = 1
                } else if (pos == 1) {
                    break
                }
            }
            url = keyword.subSequence(startPos, endPos + 1).toString()

            if (url.startsWith("www.")) {
                url = HTTP + url //补全可能是网址的字符串
            } else if (url.startsWith("ftp.")) {
                url = "ftp://" + url
            }
            val isHex =
                TextUtils.isDigitsOnly(url.replace(".", "")) && url.replace(".", "").length >= 4 && url.contains(
                    "."
                )


            // True means the text is loaded as an address: it has a dot and no space, or it
            // contains "about:". Anything else becomes a search.
            var searchOrLoad = (!url.contains(" ") && url.contains(".")) || url.contains("about:")

            val isCanLoad =
                url.startsWith("ftp://") || url.startsWith(HTTP) || url.startsWith(FILE)
                        || url.startsWith(HTTPS) || url.startsWith("about:") || isHex

            if (isHex) {
                if (!(url.startsWith(HTTP) || url.startsWith(HTTPS))) {
                    url = HTTP + url
                }
            }
            // Search path: "cat videos" is encoded as "cat+videos" and becomes URL_SEARCH +
            // "cat+videos&ie=UTF-8". If the encoding fails, the raw text is used instead.
            if (!searchOrLoad) {
                try {
                    url = URLEncoder.encode(url, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                url = "${URL_SEARCH}${url}&ie=UTF-8"
            } else if (!isCanLoad) {
                url = "${HTTP}${url}"
            }
            return url
        }

        // True once the activity is finishing or already destroyed.
        fun isActivityFinished(activity: BaseActivity): Boolean {
            return activity.isFinishing || activity.isDestroyed
        }
    }


    /**
     * Holds the current page's title and URL. The edit box shows the URL while focused and the
     * title otherwise.
     */
    private var map: HashMap<String, String> = hashMapOf(TITLE to "", URL to "")

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Only a non-empty title for a page with a URL updates map and the edit box. The
            // presenter is rebound on every title, so the bottom toolbar follows each new page.
            if (title.isNotEmpty() && !view.url.isNullOrEmpty()) {
                map[TITLE] = title
                map[URL] = view.url
                editTextView.setText(title)
                // Puts the cursor at the end of the shown title.
                editTextView.setSelection(editTextView.text?.length ?: 0)
            }
            webViewBottomPresenter?.run {
                mAgentWeb?.run {
                    bind(WebviewBottomModel(this))
                }
            }

        }
    }

    private var mWebViewClient: WebViewClient = object : WebViewClient() {

        // Maps each URL to the time its load started. onPageFinished reads it to log the elapsed
        // time, and a new start for the same URL overwrites the old time.
        private val timer = HashMap<String?, Long>()

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (isLoadFirst) {
                isLoadFirst = false
                view?.url?.run {
                    if (contains(BrowserOperationActivity.URL_SEARCH)) {
                        exts[0] = "google_" + substring(indexOf(BrowserOperationActivity.URL_SEARCH) + BrowserOperationActivity.URL_SEARCH.length)
                    } else {
                        exts[0] = substringAfter("//").substringBefore("/")
                    }
                    exts[1] = "fail_${errorCode}_${description}_${failingUrl}"
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Only URLs whose start was seen in onPageStarted are timed. A finish for any other
            // URL does not record a result either.
            if (timer[url] != null) {
                val loadtime = System.currentTimeMillis() - timer[url]!!
                Log.i(TAG, "  page mUrl:${url}  used time:${loadtime}")
                if (isLoadFirst) {
                    isLoadFirst = false
                    if (url.contains(URL_SEARCH)) {
                        exts[0] = "google_" + url.substring(url.indexOf(URL_SEARCH) + URL_SEARCH.length)
                    } else {
                        exts[0] = url.substringAfter("//").substringBefore("/")
                    }
                    exts[1] = "suc"

                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.i(TAG, "view:" + Gson().toJson(view.hitTestResult))
            Log.i(TAG, "mWebViewClient shouldOverrideUrlLoading:$url")
            if (url.startsWith("intent://")) {
                if (url.contains("com.youku.phone")) {
                    return true//拦截该url不再加载  优酷app跳转
                }
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i(TAG, "mUrl:$url onPageStarted  target:${getUrl()}")
            // Start time for the load-time log in onPageFinished.
            timer[url] = System.currentTimeMillis()

        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    protected var mPermissionInterceptor: PermissionInterceptor = object : PermissionInterceptor {

        // Logs each permission request and returns false for every one.
        override fun intercept(url: String?, permissions: Array<out String>?, action: String?): Boolean {

            Log.i(TAG, "mUrl:" + url + "  permission:" + permissions + " action:" + action)
            return false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_browser_oper
    }

    override fun getPostId(): String {
        return ""
    }


    override fun initView() {
        // Sets the status bar colour and window fitting before the web view is added.
        ImmersionBar.with(this)
            .statusBarColor(R.color.main_color_light)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()

        var webView = NestedScrollAgentWebView(this)
        val layoutParams =
            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Inserted at index 1 of groupLayout with ScrollingViewBehavior, so the web view scrolls
        // with the app bar in the CoordinatorLayout.
        layoutParams.behavior = AppBarLayout.ScrollingViewBehavior()

        val preAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(groupLayout, 1, layoutParams)
            .useDefaultIndicator()
            .setAgentWebWebSettings(getSettings())
            .setPermissionInterceptor(mPermissionInterceptor)
            .setWebChromeClient(mWebChromeClient)
            .setWebView(webView)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .createAgentWeb()
            .ready()

        // Stored before the edit box and presenter setup, which both use it.
        mAgentWeb = preAgentWeb.get()
        initEditTextView(preAgentWeb)
        // With no start address, the address bar is focused and the keyboard is shown after 500
        // ms. Otherwise the converted address is loaded.
        if (getUrl().isNullOrEmpty()) {
            showKeyboard(500)
        } else {
            preAgentWeb.go(getUrl())
        }

        // Reloads through the presenter, using the model bound most recently. Does nothing until
        // both the presenter and its model exist.
        imageViewRefresh.setOnClickListener {
            webViewBottomPresenter?.run {
                webViewBottomPresenter?.model?.let { model ->
                    this.refresh(model)
                }
            }
        }

        // Gives the bottom toolbar its first model. Later titles rebind it through
        // onReceivedTitle.
        webViewBottomPresenter = WebViewBottomPresenter(findViewById<WebViewBottomView>(R.id.webBottomView))
        webViewBottomPresenter?.run {
            mAgentWeb?.run {
                bind(WebviewBottomModel(this))
            }

        }
    }

    private fun initEditTextView(preAgentWeb: AgentWeb.PreAgentWeb) {
        editTextView.setOnClickListener {
        }
        editTextView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Matches on the key code alone. Empty text consumes Enter without loading
                // anything; other text closes the keyboard and loads its converted URL.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    var edtCont = editTextView.text.toString()
                    if (edtCont.isEmpty()) {
                        return true
                    }
                    hideKeyBoard()
                    preAgentWeb.go(convertKeywordLoadOrSearch(edtCont))
                    return true
                }
                return false
            }
        })
        editTextView.setSearchInterface(object : CustomEditText.SearchInterface {
            override fun updateFocusChange(isFocus: Boolean) {
                // While focused, the box shows the full URL for editing and the refresh button is
                // hidden. On losing focus it shows the title again and focus moves to the bottom
                // toolbar.
                if (isFocus) {
                    imageViewRefresh.setGone()
                    editTextView.setText(map[URL])
                    editTextView.setSelection(map[URL]?.length ?: 0)
                } else {
                    editTextView.setText(map[TITLE])
                    imageViewRefresh.setVisible()
                    webBottomView.requestFocus()
                }
            }

            override fun inputTextListener(text: String?) {
            }
        })

    }

    override fun onPause() {
        // The web view's lifecycle is paused before the activity's own onPause, and resumed before
        // super.onResume below.
        mAgentWeb?.run {
            webLifeCycle?.run {
                onPause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.run {
            webLifeCycle?.run {
                onResume()
            }
        }
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Back released while the edit box has focus only leaves the edit box and moves focus to
        // webBottomView. Neither its press nor its release reaches onKeyDown or closes the activity.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && editTextView.isFocus()) return true
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            if (editTextView.isFocus()) {
                editTextView.clearFocus()
                webBottomView.requestFocus()
                return true
            }
        }
        // Every other key, and Back while the edit box is not focused, takes the normal path,
        // which reaches onKeyDown.
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view's lifecycle is destroyed after the activity's own onDestroy.
        mAgentWeb?.run {
            webLifeCycle?.run {
                onDestroy()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb gets the first chance at every key. Only keys it does not consume, or every key
        // before initView, reach the activity's default handling.
        if ((mAgentWeb == null) || !mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    fun getSettings(): IAgentWebSettings<*> {
        return object : AbsAgentWebSettings() {
            /**
             * Set through bindAgentWebSupport. Its permission interceptor is passed to the
             * download handler, and is null if binding has not happened yet.
             */
            private var agentWeb: AgentWeb? = null

            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                this.agentWeb = agentWeb
            }

            /**
             * 将下载请求交给外部浏览器打开
             *
             * @param webView
             * @param downloadListener
             * @return WebListenerManager
             */
            override fun setDownloader(
                webView: WebView,
                downloadListener: DownloadListener?
            ): WebListenerManager {
                return super.setDownloader(
                    webView,
                    object : DefaultDownloadImpl(
                        this@BrowserOperationActivity, webView, agentWeb?.permissionInterceptor
                    ) {
                        // Nothing is downloaded here. Any non-null URL is handed to openBrowser
                        // instead.
                        override fun onDownloadStartInternal(
                            url: String?,
                            userAgent: String?,
                            contentDisposition: String?,
                            mimetype: String?,
                            contentLength: Long
                        ) {
                            url?.let {
                                openBrowser(url)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 打开浏览器
     *
     * @param targetUrl   外部浏览器打开的地址
     */
    fun openBrowser(targetUrl: String?) {
        if (targetUrl.isNullOrEmpty() || targetUrl.startsWith(FILE)) {
            Toast.makeText(this, "$targetUrl 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show()
            return
        }

        val i = Intent()
        i.action = Intent.ACTION_VIEW
        i.setData(Uri.parse(targetUrl))
        startActivity(i)
    }

    private fun showKeyboard(delay: Long) {
        // Focus is taken at once, while the soft-keyboard request waits the given delay in
        // milliseconds.
        editTextView.requestFocus()
        editTextView.postDelayed(Runnable {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(editTextView, 0)
        }, delay)
    }

    private fun hideKeyBoard() {
        editTextView.clearFocus()
        // Posted to the edit box, so the keyboard is hidden after the clearFocus above.
        editTextView.post(Runnable {
            val im =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(editTextView.getWindowToken(), 0)
        })

    }

    private fun getUrl(): String? {
        // Runs the conversion again on the intent extra each time it is called, giving null when
        // the extra is missing or empty.
        return convertKeywordLoadOrSearch(intent.getStringExtra(URL_CODE))
    }
}
