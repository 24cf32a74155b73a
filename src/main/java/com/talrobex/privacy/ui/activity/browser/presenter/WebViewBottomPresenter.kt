/*
 * Drives a browser's bottom toolbar from a WebviewBottomModel: bind reads the model's web view and
 * sets icons, enabled state and click handlers for the back, forward, bookmark and home buttons.
 * Button states are a snapshot taken when bind runs, and the bookmark tap calls bind again so the
 * icons match. Bookmarks are looked up, inserted and deleted through the greenDAO bookmarks DAO.
 * Other screens learn of changes through an EventBus event and an OK activity result.
 */
package com.talrobex.privacy.ui.activity.browser.presenter

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.kk.movie.R
import com.kk.movie.base.BaseActivity
import com.kk.movie.base.BaseDataPresenter
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.browser.model.WebviewBottomModel
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.gen.BookMarksInfoDao
import com.kk.movie.utils.OperationImageUtils
import com.talrobex.privacy.ui.activity.browser.fragment.BrowserFragment
import com.talrobex.privacy.ui.activity.browser.view.WebViewBottomView

import java.io.File

import org.greenrobot.eventbus.EventBus

class WebViewBottomPresenter(view: WebViewBottomView) :
    BaseDataPresenter<WebViewBottomView, WebviewBottomModel>(view) {

    companion object {
        val TAG = "测试url"
    }

    /**
     * Holds the model from the latest bind; the methods below take the model as a parameter
     * instead of reading this field.
     */
    var model: WebviewBottomModel? = null


    override fun bind(model: WebviewBottomModel) {
        this.model = model
        val mAgentWeb = model.mAgentWeb
        val webView = mAgentWeb.webCreator.webView
        // An empty listener still makes the toolbar clickable, so taps on its background are
        // consumed rather than reaching views beneath it.
        view.setOnClickListener {

        }

        //back
        if (webView != null && webView.canGoBack()) {
            // A listener is attached only in the enabled branch; when disabled, isEnabled = false
            // blocks clicks, so a listener from an earlier bind can stay attached.
            view.findViewById<ImageView>(R.id.imageLeft).isEnabled = true
            Glide.with(view.context).load(R.drawable.icon_web_left_enabnle)
                .into(view.findViewById<ImageView>(R.id.imageLeft))
            view.findViewById<ImageView>(R.id.imageLeft).setOnClickListener {
                mAgentWeb.back()
            }
        } else {
            Glide.with(view.context).load(R.drawable.icon_web_left_disable)
                .into(view.findViewById<ImageView>(R.id.imageLeft))
            view.findViewById<ImageView>(R.id.imageLeft).isEnabled = false
        }
        //forward
        if (webView != null && webView.canGoForward()) {
            Glide.with(view.context).load(R.drawable.icon_web_right_enable)
                .into(view.findViewById<ImageView>(R.id.imageRight))
            view.findViewById<ImageView>(R.id.imageRight).isEnabled = true
            view.findViewById<ImageView>(R.id.imageRight).setOnClickListener {
                mAgentWeb.webCreator.webView.goForward()
            }
        } else {
            Glide.with(view.context).load(R.drawable.icon_web_right_disable)
                .into(view.findViewById<ImageView>(R.id.imageRight))
            view.findViewById<ImageView>(R.id.imageRight).isEnabled = false
        }

        // A non-null bookmark means the current page is already saved, which selects the filled
        // icon.
        val collect = isCollect(model)
        if (collect == null) {
            Glide.with(view.context).load(R.drawable.icon_web_uncollect)
                .into(view.findViewById<ImageView>(R.id.imageCollect))
        } else {
            Glide.with(view.context).load(R.drawable.icon_webview_collect)
                .into(view.findViewById<ImageView>(R.id.imageCollect))
        }
        //collect
        view.findViewById<ImageView>(R.id.imageCollect).setOnClickListener {
            // A page with no URL yet cannot be bookmarked, so the tap is ignored.
            if (webView?.url.isNullOrEmpty()) {
                return@setOnClickListener
            }
            updateCollectStatus(model)
            // Re-running bind refreshes the bookmark icon, re-reads back and forward state, and
            // replaces the earlier click listeners.
            bind(model)
            EventBus.getDefault().post(BrowserFragment.LoadMarks())
        }
        //home
        Glide.with(view.context).load(R.drawable.icon_web_home).into(view.findViewById<ImageView>(R.id.imageHome))
        // Setting RESULT_OK before finishing signals the calling activity; if the context is not a
        // BaseActivity, the cast yields null and the tap does nothing.
        view.findViewById<ImageView>(R.id.imageHome).setOnClickListener {
            (view.context as? BaseActivity)?.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }

        }
    }


    /**
     * Writes the page favicon to the given file and stores that path as the bookmark's icon.
     * Nothing changes when the URL or the favicon is null.
     */
    private fun updateIconUrl(webView: WebView, createImageFile: File?, marksInfo: BookMarksInfo) {
        if (webView.url != null) {
            webView.favicon?.let {
                OperationImageUtils.saveBmpToPath(it, createImageFile?.absolutePath)
                marksInfo.iconUrl = createImageFile?.absolutePath
                OperationImageUtils.bookmarksDao.update(marksInfo)
            }
        }
    }


    fun refresh(model: WebviewBottomModel) {
        // Safe calls make this a no-op when the web creator or web view is null.
        model.mAgentWeb.webCreator?.webView?.reload()

    }


    private fun isCollect(model: WebviewBottomModel): BookMarksInfo? {
        // Without both a URL and a title there is nothing to match, so the page counts as not
        // bookmarked.
        val webViewUrl = model.mAgentWeb.webCreator?.webView?.url ?: return null
        val title = model.mAgentWeb.webCreator?.webView?.title?: return null
        // greenDAO joins whereOr and where with AND. A row matches when its name equals the title
        // and its URL equals the raw URL, the URL after convertKeywordLoadOrSearch, or the HTTPS
        // constant followed by the raw URL.
        val list =
            OperationImageUtils.bookmarksDao.queryBuilder().whereOr(
                BookMarksInfoDao.Properties.Url.eq(webViewUrl),
                BookMarksInfoDao.Properties.Url.eq(BrowserOperationActivity.convertKeywordLoadOrSearch(webViewUrl)),
                BookMarksInfoDao.Properties.Url.eq("${BrowserOperationActivity.HTTPS}$webViewUrl"),
            ).where(

                BookMarksInfoDao.Properties.Name.eq(title)

            )
        val marks = list?.list()
        if (marks.isNullOrEmpty()) {
            return null
        }
        // Several rows can match, but only the first is returned, so a toggle deletes just that
        // row.
        return marks.first()
    }

    /**
     * 设置收藏状态
     */
    private fun updateCollectStatus(model: WebviewBottomModel) {
        (view.context as? BaseActivity)?.setResult(Activity.RESULT_OK)
        // An existing match is deleted and a missing one is inserted, so each call flips the
        // bookmark state.
        val bookMarksInfo = isCollect(model)
        if (bookMarksInfo != null) {
            OperationImageUtils.bookmarksDao.delete(bookMarksInfo)
        } else {
            model.mAgentWeb.webCreator.webView.apply {
                // The image file path is stored in the new bookmark whether or not a favicon
                // bitmap was written to it.
                val createImageFile = OperationImageUtils.createImageFile(view.context)
                val favicon = this.favicon
                if (favicon != null) {
                    OperationImageUtils.saveBmpToPath(
                        favicon, createImageFile?.absolutePath
                    )
                }
                // The key is passed as null, and the last field is the current time in
                // milliseconds.
                val bookMarksInfo = BookMarksInfo(
                    null,
                    this.title,
                    createImageFile?.absolutePath,
                    this.url,
                    System.currentTimeMillis()
                )
                OperationImageUtils.bookmarksDao.insert(bookMarksInfo)
            }
        }
    }

}
