/*
 * Binds one bookmark row: Glide shows its icon and two text views show its name and URL. A click
 * opens the URL in BrowserOperationActivity, and a long press opens BookMarksOperationDialog,
 * whose callback calls the constructor listener. When iconUrl is null, a UrlTitleRunnable thread
 * fetches the page and writes the title and logo into the shared BookMarksInfo. It saves the
 * record through bookmarksDao, then posts bind again on the main thread.
 */
package com.kk.movie.mvp.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kk.movie.R
import com.kk.movie.base.BaseActivity
import com.kk.movie.base.BaseDataPresenter
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.mvp.model.BrowserBookMarksModel
import com.kk.movie.mvp.view.BrowserBookMarksView
import com.kk.movie.utils.OperationImageUtils
import com.kk.movie.utils.ThreadUtil
import com.talrobex.privacy.ui.activity.browser.dialog.BookMarksOperationDialog
import com.talrobex.privacy.ui.activity.browser.fragment.BrowserFragment
import java.net.URI
import java.util.regex.Pattern
import org.jsoup.Jsoup

class BrowserBookMarksModelPresenter(view: BrowserBookMarksView, private val clickItemListener:(()->Unit)) : BaseDataPresenter<BrowserBookMarksView, BrowserBookMarksModel>(view) {
    companion object {
        const val TAG = "BrowserBookMarksModelPresenter"
        const val JPG = ".jpg"
        const val PNG = ".png"
    }

    override fun bind(model: BrowserBookMarksModel) {
        val bookMarksInfo = model.bookMarksInfo
        // A null or failing iconUrl shows icon_brow_normal, which also stands in while loading.
        val glideBuilder = Glide.with(view.context).load(bookMarksInfo.iconUrl).error(R.drawable.icon_brow_normal)
            .placeholder(R.drawable.icon_brow_normal).centerCrop()
        glideBuilder.into(view.findViewById<ImageView>(R.id.imageView))

        val tvtitle = view.findViewById<TextView>(R.id.textViewTitle)
        tvtitle.text = bookMarksInfo.name

        val tvDesc = view.findViewById<TextView>(R.id.textViewDesc)
        tvDesc.text = bookMarksInfo.url

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BrowserOperationActivity.gotoBrowserOperationActivity(
                    view.context,
                    model.bookMarksInfo.url,
                    BrowserFragment.REQUEST_CODE_OPER_BOOKMARKS
                )
            }
        })

        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Returning true consumes the long press, so the click listener does not also open
                // the browser.
                BookMarksOperationDialog(view.context, bookMarksInfo, { clickItemListener.invoke() }).show()
                return true
            }
        })
        // Null means the bookmark has not been looked up yet. getUrlTitle leaves a non-null
        // string, even an empty one, so the rebind starts no second fetch.
        if (bookMarksInfo.iconUrl == null) {
            Thread(UrlTitleRunnable(this, model)).start()
        }


    }

    // Loads the page title and logo for the bookmark, then rebinds on the main thread while the activity is alive
    internal class UrlTitleRunnable(
        private val presenter: BrowserBookMarksModelPresenter,
        private val model: BrowserBookMarksModel
    ) : Runnable {

        /**
         * getUrlTitle makes a blocking Jsoup network call, so this must run off the main thread.
         * Only the rebind is posted to the main thread.
         */
        override fun run() {
            // The returned map is ignored; results reach bind through the mutated model.
            presenter.getUrlTitle(BrowserOperationActivity.convertKeywordLoadOrSearch(model.bookMarksInfo.url).orEmpty(), model)

            ThreadUtil.runOnMainThread(object : Runnable {
                override fun run() {
                    // Skips the rebind once the activity is finished. The cast requires the view's
                    // context to be a BaseActivity.
                    if (!BrowserOperationActivity.isActivityFinished(presenter.view.context as BaseActivity)) {
                        presenter.bind(model)
                    }
                }
            })
        }
    }

    /**
     * Takes the title from the first title inside head and the logo from the src of the first img,
     * which the code below makes absolute.
     */
    internal fun getUrlTitle(url: String, model: BrowserBookMarksModel): Map<String, String> {
        val map = mutableMapOf<String, String>()
        var title = ""
        var logo = ""
        try {
            val doc = Jsoup.connect(url).get()
            // A page lacking a head, title or img throws here or below. Control then reaches the
            // catch with the values read so far.
            title = doc.select("head").get(0).select("title").get(0).text()
            map.put("tilte", title)
            var img =
                doc.select("img").get(0).select("img").get(0).toString()

            // 图片正则表达式
            val p = Pattern.compile(
                "<img.*src\\s*=\\s*(.*?)[^>]*?>",
                Pattern.CASE_INSENSITIVE
            )
            // Each match is appended to img, and the src scan reruns over the grown string,
            // keeping its last capture. For example, with <img src="a.png">, img gains a copy and
            // logo ends as a.png.
            val m = p.matcher(img)
            while (m.find()) {
                img = "$img,${m.group()}"
                val p2 = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
                val m2 = p2.matcher(img)
                while (m2.find()) {
                    logo = m2.group(1)
                }
            }
            if (logo.startsWith("//")) {
                logo = "http:$logo"
            } else if (logo.startsWith("www.")) {
                logo = BrowserOperationActivity.HTTP + logo
            } else if (logo.isNotEmpty()) {
                logo = URI(url).resolve(logo).toString()
            }
            map.put("logo", logo)
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the partial values are saved first, so a page with a title but no img
            // keeps the new title.
            model.bookMarksInfo.iconUrl = if (logo.isEmpty()) "" else logo
            model.bookMarksInfo.name = if (title.isEmpty()) model.bookMarksInfo.name else title
            OperationImageUtils.bookmarksDao.update(model.bookMarksInfo)
        }

        // This also runs after the catch, so iconUrl is always overwritten, even with an empty
        // string; an empty title keeps the stored name.
        model.bookMarksInfo.iconUrl = logo
        model.bookMarksInfo.name = if (title.isEmpty()) model.bookMarksInfo.name else title
        OperationImageUtils.bookmarksDao.update(model.bookMarksInfo)
        return map
    }
}
