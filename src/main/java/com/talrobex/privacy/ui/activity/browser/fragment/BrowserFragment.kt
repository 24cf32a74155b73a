/*
 * Hosts one tab of the browser screen: a RecyclerView whose content depends on the tag passed in
 * arguments under BrowserMainActivity.BROWSER_CODE. The recommend tab shows a four-column grid of
 * fixed site entries. The bookmarks tab shows a list with an add-bookmark item first, then the
 * stored bookmarks with the latest updateTime first. Every reload goes through loadData, which
 * picks the loader again from the tag. A reload starts from the adapter's add callback, from a
 * RESULT_OK return for REQUEST_CODE_OPER_BOOKMARKS, or from a LoadMarks event on EventBus.
 */
package com.talrobex.privacy.ui.activity.browser.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kk.movie.R
import com.kk.movie.base.BaseFragment
import com.kk.movie.browser.BrowserMainActivity
import com.kk.movie.browser.adapte.BrowserAdapter
import com.kk.movie.browser.bean.RecommendInfo
import com.kk.movie.mvp.model.BrowserAddBookMarksModel
import com.kk.movie.mvp.model.BrowserBookMarksModel
import com.kk.movie.mvp.model.BrowserRecommendModel
import com.kk.movie.utils.OperationImageUtils
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowserFragment : BaseFragment() {
    private val layoutResource: Int = R.layout.fragment_browser

    companion object {
        val TAG = BrowserFragment::class.java.simpleName

        const val URL_DEFAULT = "https://www.baidu.com/"
        const val REQUEST_CODE_OPER_BOOKMARKS = 102
    }

    /**
     * Null until initView runs; callbacks and loaders reach it through ?. and so do nothing before
     * then.
     */
    private var browserAdapter: BrowserAdapter? = null

    override fun getLayoutResource(): Int {
        return layoutResource
    }

    override fun initView() {
        // Registering lets onGetMessage receive LoadMarks posts.
        EventBus.getDefault().register(this)
        // The fragment type comes from the argument stored under BROWSER_CODE. A type matching
        // neither tag sets no layout manager.
        val fragmentType = arguments?.getString(BrowserMainActivity.BROWSER_CODE) ?: ""
        browserAdapter = BrowserAdapter(clickItemAddListener = { loadData() }, clickAddBookMarksListener = {
            browserAdapter?.add(BrowserBookMarksModel(bookMarksInfo = it), position = 1)
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = browserAdapter
        if (fragmentType == BrowserMainActivity.fragmentTag[0]) {//主页为推荐，一行四个
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 4)
            loadRecommendData()
        } else if (fragmentType == BrowserMainActivity.fragmentTag[1]) {//收藏夹展示用户新增的数据，多一个新增控件，一行一个
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
            loadBookmarksData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must match; a cancelled result or another request code leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OPER_BOOKMARKS) {
            loadData()
        }
    }

    private fun loadData() {
        val fragmentType = arguments?.getString(BrowserMainActivity.BROWSER_CODE) ?: ""
        // The recommend tab reloads its grid and the bookmarks tab its list.
        if (fragmentType == BrowserMainActivity.fragmentTag[0]) {
            loadRecommendData()
        }
        if (fragmentType != BrowserMainActivity.fragmentTag[0] && fragmentType == BrowserMainActivity.fragmentTag[1]) {
            loadBookmarksData()
        }

    }

    private fun loadRecommendData() {
        // Returns at once when the fragment has no context, for example when it is detached.
        val context = context ?: return
        val recommendInfo = Gson().fromJson(getJson(context, "recommend.json"), RecommendInfo::class.java)

        // The list is typed Any so the adapter can take mixed model types; here it holds four
        // BrowserRecommendModel entries in the order added.
        val recommendData = ArrayList<Any>()
        recommendData.add(BrowserRecommendModel("https://www.baidu.com", "百度", R.drawable.icon_baidu))
        recommendData.add(BrowserRecommendModel("https://v.qq.com", "腾讯", R.drawable.tengxuntv))
        recommendData.add(BrowserRecommendModel("https://www.youku.com", "优酷", R.drawable.youkutv))
        recommendData.add(BrowserRecommendModel("https://www.iqiyi.com", "爱奇艺", R.drawable.aiqiyitv))
        browserAdapter?.setData(recommendData)
    }

    /**
     * Reads a whole asset into a UTF-8 string. It returns null when the context has no assets and
     * an empty string if opening or reading throws. Otherwise it returns the decoded bytes, with
     * the buffer sized from available() and filled by a single read call.
     */
    private fun getJson(context: Context, fileName: String): String? {
        var json: String? = ""
        try {
            val stream = context.assets?.open(fileName) ?: return null
            val buffer = ByteArray(stream.available())
            @Suppress("BlockingMethodInNonBlockingContext")
            stream.read(buffer)
            json = String(buffer, Charsets.UTF_8)
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        println(json)
        return json
    }

    private fun loadBookmarksData() {
        val bookmarksData = ArrayList<Any>()
        bookmarksData.add(BrowserAddBookMarksModel())
        // Sorting on updateTime descending puts the newest bookmark first: times 300, 100, 200
        // show as 300, 200, 100 after the add item.
        bookmarksData.addAll(OperationImageUtils.bookmarksDao.queryBuilder().list().map { BrowserBookMarksModel(bookMarksInfo = it) }.sortedByDescending { it.bookMarksInfo.updateTime })
        browserAdapter?.setData(bookmarksData)
    }

    /**
     * MAIN mode delivers the event on the UI thread, so loadData can update the adapter whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: LoadMarks) {
        loadData()
    }

    /**
     * Carries no data; its type alone tells the subscriber to reload.
     */
    class LoadMarks
}
