/*
 * Robolectric tests of BrowserOperationActivity, the browser page: the search bar, title and
 * refresh, first-load results kept in exts, history, bookmarks, the home button, downloads and the
 * conversion of typed text to an address. open() builds a new activity, with an optional URL in
 * URL_CODE, and keeps it in activity. web and edit look their views up in that activity on every
 * read, so they follow the latest open(). No real page loads, so the tests call the WebView's
 * client callbacks through its shadow, as a page would.
 */
package com.kk.movie

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.common.SPUtils
import com.kk.movie.browser.BrowserMainActivity
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.browser.BrowserOperationActivity.Companion.URL_SEARCH
import com.kk.movie.browser.BrowserOperationActivity.Companion.convertKeywordLoadOrSearch
import com.kk.movie.utils.OperationImageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private lateinit var activity: BrowserOperationActivity
    private val web: WebView get() = findWeb(activity.window.decorView)!!
    private val edit: EditText get() = activity.findViewById(R.id.editTextView)

    /**
     * Depth-first: the view itself if it is a WebView, else the first WebView among its children,
     * else null.
     */
    private fun findWeb(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWeb(g.getChildAt(it)) } }

    private fun open(url: String? = null): BrowserOperationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserOperationActivity::class.java)
        url?.let { intent.putExtra(BrowserOperationActivity.URL_CODE, it) }
        activity = Robolectric.buildActivity(BrowserOperationActivity::class.java, intent).setup().get()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Enter is sent as both down and up events; idle() then runs anything the key handling posted.
     */
    private fun enter() {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        idle()
    }

    private fun type(text: String) {
        // Focus is taken before the text is set, because gaining focus puts the page address into
        // the bar and would overwrite the typed text.
        edit.requestFocus()
        edit.setText(text)
    }

    private fun title(t: String) = shadowOf(web).webChromeClient.onReceivedTitle(web, t)

    @Test
    fun searchBarLoadsAddressOrSearch() {
        open()
        assertTrue(edit.isFocused)
        enter()
        assertNull(shadowOf(web).lastLoadedUrl)
        type("a.example")
        enter()
        assertEquals("http://a.example", shadowOf(web).lastLoadedUrl)
        type("hello world")
        enter()
        assertEquals(URL_SEARCH + "hello+world&ie=UTF-8", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun pageShowsTitleUrlRefreshAndBack() {
        open("http://a.example/p")
        assertEquals("http://a.example/p", shadowOf(web).lastLoadedUrl)
        // With focus elsewhere the bar shows the page title; with focus it shows the address and
        // hides refresh.
        activity.findViewById<View>(R.id.webBottomView).requestFocus()
        title("Page A")
        assertEquals("Page A", edit.text.toString())
        val refresh = activity.findViewById<View>(R.id.imageViewRefresh)
        edit.requestFocus()
        assertEquals("http://a.example/p", edit.text.toString())
        assertEquals(View.GONE, refresh.visibility)
        // Back while the bar has focus only drops the focus: the activity stays open, the title
        // returns and refresh shows again.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(edit.isFocused)
        assertFalse(activity.isFinishing)
        assertEquals("Page A", edit.text.toString())
        assertEquals(View.VISIBLE, refresh.visibility)
        refresh.performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun firstLoadOutcomeKeptInExts() {
        // exts[0] keeps the host of the first page and exts[1] its result: suc once it finishes,
        // or fail_ followed by the error code, description and URL joined with _.
        open("http://a.example/p")
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, "http://a.example/p", null)
        client.onPageFinished(web, "http://a.example/p")
        assertEquals("a.example", activity.exts[0])
        assertEquals("suc", activity.exts[1])

        open("http://b.example")
        shadowOf(web).webViewClient.run {
            onPageStarted(web, "http://b.example", null)
            onPageFinished(web, "http://b.example")
        }
        assertEquals("b.example", activity.exts[0])
        open("http://c.example")
        shadowOf(web).webViewClient.onReceivedError(web, -2, "down", "http://c.example")
        assertEquals(listOf("c.example", "fail_-2_down_http://c.example"), activity.exts.toList())
    }

    @Test
    fun backArrowAndBackKeyFollowHistory() {
        open("http://a.example/p")
        val left = activity.findViewById<View>(R.id.imageLeft)
        assertFalse(left.isEnabled)
        // The history now has three entries, the last one current; the arrow is enabled once the
        // title callback has run.
        shadowOf(web).pushEntryToHistory("http://a.example/p")
        shadowOf(web).pushEntryToHistory("http://b.example/q")
        shadowOf(web).pushEntryToHistory("http://c.example/r")
        title("Page C")
        assertTrue(left.isEnabled)
        left.performClick()
        assertEquals("http://b.example/q", web.url)
        // With focus off the bar, the back key steps back through history instead of closing the
        // page.
        activity.findViewById<View>(R.id.webBottomView).requestFocus()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("http://a.example/p", web.url)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun collectTogglesBookmark() {
        OperationImageUtils.bookmarksDao.deleteAll()
        SPUtils.setSharedBooleanData("isAgr", true)
        // The main screen is started first so its bookmark list can be checked after the save.
        val main = Robolectric.buildActivity(BrowserMainActivity::class.java).setup().get()
        val files = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!
        ShadowEnvironment.setExternalStorageState(files, Environment.MEDIA_MOUNTED)
        open("http://a.example/p")
        title("Page A")
        val collect = activity.findViewById<View>(R.id.imageCollect)
        // The first click saves the page's URL and title; a second click on the same page deletes
        // it.
        collect.performClick()
        val marks = OperationImageUtils.bookmarksDao.loadAll()
        assertEquals(1, marks.size)
        assertEquals(web.url, marks[0].url)
        assertEquals(web.title, marks[0].name)
        idle()
        // The bookmark list is the main screen's RecyclerView without a grid layout; with one
        // bookmark saved, its adapter must report two items.
        val tab = MainScreenTest().find(main.window.decorView, RecyclerView::class.java).first { it.layoutManager !is GridLayoutManager }
        assertEquals(2, tab.adapter!!.itemCount)
        collect.performClick()
        assertTrue(OperationImageUtils.bookmarksDao.loadAll().isEmpty())
    }

    @Test
    fun homeSetsResultAndFinishes() {
        open("http://a.example/p")
        // Home sets RESULT_OK and finishes, returning to the activity that started the page for a
        // result.
        activity.findViewById<View>(R.id.imageHome).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadOpensAnotherAppOrToasts() {
        open("http://a.example/p")
        val listener = shadowOf(web).downloadListener
        // An http download is handed to another app with ACTION_VIEW; a file: URL starts nothing
        // and shows a toast that begins with the URL.
        listener.onDownloadStart("http://a.example/f.apk", "ua", "", "application/octet-stream", 1L)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://a.example/f.apk", started.dataString)
        listener.onDownloadStart("file:///sdcard/f.apk", "ua", "", "application/octet-stream", 1L)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("file:///sdcard/f.apk"))
    }

    @Test
    fun convertsAddressesAndKeywords() {
        assertNull(convertKeywordLoadOrSearch(null))
        assertNull(convertKeywordLoadOrSearch(""))
        assertEquals("http://www.x.com", convertKeywordLoadOrSearch("  www.x.com \n"))
        assertEquals("https://x.com/a", convertKeywordLoadOrSearch("https://x.com/a"))
        assertEquals("http://127.0.0.1", convertKeywordLoadOrSearch("127.0.0.1"))
        assertEquals("about:blank", convertKeywordLoadOrSearch("about:blank"))
        assertEquals(URL_SEARCH + "kotlin&ie=UTF-8", convertKeywordLoadOrSearch("kotlin"))
    }
}
