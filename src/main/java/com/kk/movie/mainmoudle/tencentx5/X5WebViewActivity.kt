/*
 * Hosts a Tencent X5 WebView that opens the URL passed in the launching intent, or a fixed site if
 * none is given, and reacts to page and video events. onCreate inflates the layout; initTitle then
 * finds the progress bar and WebView, and initWebView configures settings and attaches chrome and
 * view clients built with this activity. The IX5WebPageView overrides switch WebView visibility,
 * drive the progress bar, manage a fullscreen video container and start file choosers. The back
 * key leaves fullscreen video first, then goes back through history, then needs a second press
 * within 3 seconds to finish. onDestroy detaches and destroys the WebView.
 */
package com.kk.movie.mainmoudle.tencentx5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.kk.movie.R
import com.kk.movie.utils.LogUtils
import com.kk.movie.utils.MainThreadUtils
import com.kk.movie.utils.RR
import com.kk.movie.utils.StatusBarUtil
import com.kk.movie.utils.ToastUtil
import com.kk.movie.utils.WebTools
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 *腾讯x5内核webview
 */
class X5WebViewActivity : AppCompatActivity(), IX5WebPageView {
    /**
     * Fallback URL used when the intent carries no "mUrl" extra, for example when the activity is
     * started through gotoHomeActivity.
     */
    private val mUrl = "https://v.qq.com"
    /**
     * The first back press at the start of history sets this, and a posted task clears it 3000 ms
     * later. Only a second press inside that window finishes the activity.
     */
    var isExit: Boolean = false
    private var webView: WebView? = null
    private var mProgressBar: WebProgress? = null
    /**
     * Stays null until fullViewAddView runs, so showVideoFullView, hideVideoFullView and
     * getVideoFullView throw if they are called before it.
     */
    private var videoFullView: FrameLayout? = null
    private var mWebChromeClient: MyX5WebChromeClient? = null



    companion object {
        /**
         * A null title is replaced by "加载中...". A null URL is stored as a null extra, so onCreate
         * falls back to mUrl.
         */
        fun loadUrl(mContext: Context, mUrl: String?, mTitle: String?) {
            val intent = Intent(mContext, X5WebViewActivity::class.java)
            intent.putExtra("mUrl", mUrl)
            intent.putExtra("mTitle", mTitle ?: "加载中...")
            mContext.startActivity(intent)
        }
        /**
         * Puts no extras on the intent, so onCreate loads mUrl. When the context is not an
         * Activity, both calls are skipped and nothing starts.
         */
        fun gotoHomeActivity(context: Context, requestCode: Int = 0) {
            LogUtils.logd("gotoMainActivity-----gotoMainActivitygotoMainActivity")
            val intent = Intent(context, X5WebViewActivity::class.java)
            (context as? Activity)?.startActivityForResult(intent,requestCode)
            (context as? Activity)?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_x5)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // initTitle must run before initWebView because it assigns webView, which initWebView
        // dereferences with !!.
        initTitle()
        initWebView()
        //加载视频页面
        intent.getStringExtra("mTitle")?.let { title = it }
        webView!!.loadUrl(intent.getStringExtra("mUrl") ?: mUrl)
    }

    private fun initTitle() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary), 0);
        mProgressBar = findViewById(R.id.pb_progress)
        mProgressBar?.setColor(ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.colorAccent))
        // In this class the bar is shown only here and hidden in onPageFinished, so it does not
        // reappear for later page loads.
        mProgressBar?.show()
        webView = findViewById(R.id.webview_detail)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    private fun initWebView() {
        val webSetting = webView!!.settings
        webSetting.apply {
            setLoadWithOverviewMode(true)
            setUseWideViewPort(true)
            setSaveFormData(true)
            setSupportZoom(false)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)
            setAppCacheEnabled(true)
            setCacheMode(WebSettings.LOAD_DEFAULT)
            setJavaScriptEnabled(true)
            setBlockNetworkImage(false)
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportMultipleWindows(true)
            // The mixed-content constant comes from android.webkit and needs the Lollipop API,
            // hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 0：允许加载混合内容
                setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            }
            // Sets text zoom to 100 percent.
            setTextZoom(100)
        }
        // Kept in a field because onKeyDown, hideCustomView and onActivityResult use it with !!.
        mWebChromeClient = MyX5WebChromeClient(this)
        webView?.setWebChromeClient(mWebChromeClient)
        //关滚动条
        webView?.setHorizontalScrollBarEnabled(false)
        webView?.setVerticalScrollBarEnabled(false)
        webView?.setWebViewClient(MyX5WebViewClient(this))

    }

    override fun showWebView() {
        webView!!.visibility = View.VISIBLE
    }

    override fun hideWebView() {
        webView!!.visibility = View.INVISIBLE
    }

    /**
     * Wraps the given view in a new FullscreenHolder and adds it as the top child of the window's
     * decor view, drawing it above the normal layout.
     */
    override fun fullViewAddView(view: View) {
        val decorView = window.decorView as FrameLayout
        videoFullView = FullscreenHolder(this)
        videoFullView?.addView(view)
        decorView.addView(videoFullView)
    }

    override fun showVideoFullView() {
        videoFullView!!.visibility = View.VISIBLE
    }

    override fun hideVideoFullView() {
        videoFullView!!.visibility = View.GONE
    }

    override fun startProgress(newProgress: Int) {
        mProgressBar!!.setWebProgress(newProgress)
    }

    override fun onPageFinished(view: WebView, url: String) {
        mProgressBar!!.hide()
    }

    override fun isOpenThirdApp(url: String): Boolean {
        return WebTools.handleThirdApp(this, url)
    }

    /**
     * 获取界面中所有的图片，给他们都设置点击事件
     */
    private fun loadImageClickJS() {
        loadJs("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");" + "for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){"
                + "window.injectedObject.imageClick(this.getAttribute(\"src\"));" + "}" + "}" + "})()")
    }

    /**
     * 给界面中所有的li元素设置点击事件，回传type和item_pk
     */
    private fun loadTextClickJS() {
        loadJs(
            "javascript:(function(){"
                    + "var objs =document.getElementsByTagName(\"li\");" + "for(var i=0;i<objs.length;i++){"
                    + "objs[i].onclick=function(){"
                    + "window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));" + "}" + "}"
                    + "})()"
        )
    }

    /**
     * 调用网页中的js方法
     */
    private fun loadCallJS() {

        /**
         * 无参调用
         */
        loadJs("javascript:javacalljs()")

        /**
         * 有参调用
         */
        loadJs("javascript:javacalljswithargs('android传入到网页里的数据，有参')")

    }

    /**
     * 获取网页源代码
     */
    private fun loadWebsiteSourceCodeJS() {
        loadJs("javascript:window.injectedObject.showSource(document.getElementsByTagName('html')[0].innerHTML);")
    }

    private fun loadJs(jsString: String) {
        // From KitKat on, evaluateJavascript runs the script with no result callback. Older
        // versions run the same "javascript:" string through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView!!.evaluateJavascript(jsString, null)
        else {
            webView!!.loadUrl(jsString)
        }
    }

    override fun getVideoFullView(): FrameLayout {
        return videoFullView!!
    }

    override fun getVideoLoadingProgressView(): View {
        // Inflates a new view on each call. Because the parent is null, layout params from the
        // root of the XML are not applied.
        return LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        setTitle(title)
    }

    override fun startFileChooserForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is forwarded to the chrome client with its intent and resultCode, whatever
        // the requestCode. The intent may be null, for example when the chooser is cancelled.
        mWebChromeClient!!.mUploadMessageForAndroid5(intent, resultCode)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * 关闭页面
     */
    fun handleFinish() {
        supportFinishAfterTransition()
    }

    /**
     * 浏览器的返回事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出网页全屏模式
            if (mWebChromeClient!!.inCustomView()) {
                hideCustomView()
                // Consuming the key here keeps the activity open while the fullscreen video is
                // closed.
                return true
            } else if (webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            } else {
                //回退：处理返回逻辑
                if (!isExit) {
                    isExit = true
                    ToastUtil.showShortToast(RR.getString(R.string.press_again_to_exit))
                    // The task runs on the main thread, so isExit is only written from that
                    // thread.
                    MainThreadUtils.postDelayed(Runnable { isExit = false }, 3000)
                    return true
                } else {
                    // After finishing, the method falls through and returns false.
                    handleFinish()
                }
            }
        }
        // Returns false for keys other than back and for the finishing press, marking them as not
        // consumed here.
        return false
    }

    fun hideCustomView() {
        mWebChromeClient!!.onHideCustomView()
        // Forces portrait again after leaving fullscreen video.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        webView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView!!.onResume()
        webView!!.resumeTimers()
        // Any orientation other than landscape is reset to portrait on resume.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        if (videoFullView != null) {
            // Drops the wrapped video view from the holder before the activity goes away.
            videoFullView!!.removeAllViews()
        }
        webView?.let {
            // The cast assumes the WebView is still attached, because a null parent throws here.
            val parent = it.parent as ViewGroup
            parent.removeView(it)
            it.removeAllViews()
            // Replaces the page with empty HTML before stopLoading and destroy, so no page content
            // is left running.
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.stopLoading()
            it.setWebChromeClient(null)
            it.setWebViewClient(null)
            it.destroy()
            // Cleared so the null-safe call here is skipped if this block is reached again.
            webView = null
        }
        super.onDestroy()
    }
}
