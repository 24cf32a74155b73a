/*
 * Robolectric tests of the bookmarks list in BrowserMainActivity, run against the real bookmark
 * table. They cover list order, adding a bookmark from a local HTTP page, opening one on tap, and
 * editing or deleting one after a long press. Each test first sets the isAgr flag and empties the
 * table, then starts the activity and finds the list. Robolectric keeps the main looper paused, so
 * each action is followed by idle(), which drains queued tasks and lays out the list so row views
 * exist.
 */
package com.kk.movie

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.common.SPUtils
import com.kk.movie.browser.BrowserMainActivity
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.daoben.BookMarksInfo
import com.kk.movie.mvp.view.BrowserAddBookMarksView
import com.kk.movie.utils.OperationImageUtils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    /**
     * A getter, so each use fetches the DAO from OperationImageUtils again instead of holding one
     * instance.
     */
    private val dao get() = OperationImageUtils.bookmarksDao
    private lateinit var activity: BrowserMainActivity
    private lateinit var list: RecyclerView

    /**
     * Runs before every test, so rows left by another test never show up.
     */
    @Before
    fun agree() {
        SPUtils.setSharedBooleanData("isAgr", true)
        dao.deleteAll()
    }

    private fun start() {
        activity = Robolectric.buildActivity(BrowserMainActivity::class.java).setup().get()
        idle()
        // Several RecyclerViews are on screen; the bookmarks list is the first one that is not
        // laid out as a grid. The view search comes from MainScreenTest.
        list = MainScreenTest().find(activity.window.decorView, RecyclerView::class.java).first { it.layoutManager !is androidx.recyclerview.widget.GridLayoutManager }
    }

    private fun idle() {
        // Runs every task queued on the paused main looper, including ones posted from other
        // threads.
        shadowOf(Looper.getMainLooper()).idle()
        // With no real window, measuring and laying out by hand at 480×800 makes the list create
        // view holders for its rows.
        if (::list.isInitialized) list.run { measure(480, 800); layout(0, 0, 480, 800) }
    }

    /**
     * Inserts straight into the table, and the DAO fills in the entity's id.
     */
    private fun mark(name: String, url: String, time: Long) = BookMarksInfo(null, name, "", url, time).also { dao.insert(it) }

    /**
     * Throws when that row has not been laid out.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun title(position: Int) = row(position).findViewById<TextView>(R.id.textViewTitle).text.toString()

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun <T : View> Dialog.view(id: Int): T = findViewById(id)

    @Test
    fun listShowsAddEntryThenNewestFirst() {
        mark("旧", "http://old.example", 1)
        mark("新", "http://new.example", 2)
        start()
        assertTrue(list.layoutManager is LinearLayoutManager)
        // Two bookmarks plus the add entry at position 0.
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(row(0) is BrowserAddBookMarksView)
        // The larger updateTime comes first: 新 (2) before 旧 (1).
        assertEquals(listOf("新", "旧"), listOf(title(1), title(2)))
        assertEquals("http://new.example", row(1).findViewById<TextView>(R.id.textViewDesc).text.toString())
    }

    @Test
    fun addBookmarkStoresItAndLoadsPageTitleAndLogo() {
        // Port 0 lets the system pick a free port, which is read back to build the url.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val url = "http://127.0.0.1:${server.address.port}/"
        server.createContext("/") {
            // A page with a title and an absolute image url that the test expects to become the
            // bookmark's icon.
            val page = "<html><head><title>本地页面</title></head><body><img src=\"${url}logo.png\"></body></html>".toByteArray()
            it.sendResponseHeaders(200, page.size.toLong())
            it.responseBody.use { body -> body.write(page) }
        }
        server.createContext("/bare") {
            // A page with neither a title nor an image, for the fallback case.
            val page = "<html><body>无标题</body></html>".toByteArray()
            it.sendResponseHeaders(200, page.size.toLong())
            it.responseBody.use { body -> body.write(page) }
        }
        server.start()
        try {
            start()
            row(0).performClick()
            val add = dialog()
            val input = add.view<EditText>(R.id.editTextView)
            input.setText("   ")
            add.view<View>(R.id.textConfirm).performClick()
            // Blank input is refused with the dialog left open.
            assertTrue(add.isShowing)
            input.setText("abc")
            add.view<View>(R.id.textConfirm).performClick()
            // Text without a scheme gets the invalid-url toast.
            assertEquals(activity.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast())
            input.setText(url)
            add.view<View>(R.id.textConfirm).performClick()
            idle()
            assertEquals(url, dao.loadAll().single().url)
            // Before the fetch finishes, the row already shows the url.
            assertEquals(url, row(1).findViewById<TextView>(R.id.textViewDesc).text.toString())
            // Polls for up to ten seconds, idling each time so results posted back to the main
            // thread reach the row.
            val deadline = System.currentTimeMillis() + 10_000
            while (title(1) != "本地页面" && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                idle()
            }
            assertEquals("本地页面", title(1))
            // The image source found in the page becomes the stored iconUrl.
            assertEquals("${url}logo.png", dao.loadAll().single().iconUrl)

            // Inserted with a null icon so the restarted screen fetches the page. A page with no
            // title or image keeps the stored name and gets an empty icon url.
            val bare = BookMarksInfo(null, "我的书签", null, "${url}bare", 0).also { dao.insert(it) }
            start()
            // Waits on the stored row rather than the screen, allowing ten seconds beyond the
            // first deadline.
            while (dao.load(bare.id).iconUrl == null && System.currentTimeMillis() < deadline + 10_000) Thread.sleep(50)
            idle()
            assertEquals(listOf("我的书签", ""), dao.load(bare.id).run { listOf(name, iconUrl) })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun tapOpensBookmark() {
        mark("站点", "http://site.example", 1)
        start()
        row(1).performClick()
        // Robolectric records started intents instead of launching them, so the next one can be
        // inspected.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserOperationActivity::class.java.name, started.component!!.className)
        assertEquals("http://site.example", started.getStringExtra(BrowserOperationActivity.URL_CODE))
    }

    @Test
    fun longPressEditsAndDeletes() {
        mark("其他", "http://other.example", 1)
        mark("站点", "http://site.example", 2)
        start()
        row(1).performLongClick()
        // A long press opens an options dialog titled with the bookmark's name.
        assertEquals("站点", dialog().view<TextView>(R.id.textView).text.toString())
        dialog().view<View>(R.id.textEdit).performClick()
        // Edit opens a second dialog, which is now the latest one.
        val edit = dialog()
        val name = edit.view<EditText>(R.id.editTextViewName)
        val url = edit.view<EditText>(R.id.editTextViewUrl)
        // Each invalid pair must show its toast and leave the edit dialog open.
        fun confirm(n: String, u: String, toast: Int) {
            name.setText(n)
            url.setText(u)
            edit.view<View>(R.id.textConfirm).performClick()
            assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast())
            assertTrue(edit.isShowing)
        }
        confirm(" ", "http://site.example", R.string.please_enter_title)
        confirm("新名字", "", R.string.please_enter_url)
        // A url already used by another bookmark is refused.
        confirm("新名字", "http://other.example", R.string.the_url_already_exists)
        name.setText("新名字")
        // Spaces around the url are trimmed before saving, as the check below shows.
        url.setText(" http://changed.example ")
        edit.view<View>(R.id.textConfirm).performClick()
        idle()
        assertEquals("http://changed.example", dao.load(dao.loadAll().first { it.name == "新名字" }.id).url)
        assertEquals("新名字", title(1))

        row(1).performLongClick()
        dialog().view<View>(R.id.textDelete).performClick()
        // Delete asks for confirmation in another dialog before removing the row.
        dialog().view<View>(R.id.textConfirm).performClick()
        idle()
        assertEquals(listOf("其他"), dao.loadAll().map { it.name })
        // Only the add entry and the remaining bookmark are left.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("其他", title(1))
    }
}
