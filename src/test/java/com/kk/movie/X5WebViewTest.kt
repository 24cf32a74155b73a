/*
 * Robolectric tests of X5WebViewActivity, which shows one page in the com.tencent.smtt WebView:
 * its start helpers, progress and title, fullscreen video, file choosing, non-web links and the
 * back key. host is a plain activity created lazily, once per test, since JUnit makes a new test
 * object for each test. It only calls the static start helpers, whose intents are then replayed to
 * build the page. Here the X5 WebView's view is an android.webkit.WebView, so system() reaches it
 * for the shadow's loaded URL and history.
 */
package com.kk.movie

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.net.Uri
import com.kk.movie.mainmoudle.tencentx5.FullscreenHolder
import com.kk.movie.mainmoudle.tencentx5.X5WebViewActivity
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class X5WebViewTest {
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity::class.java)) =
        Robolectric.buildActivity(X5WebViewActivity::class.java, intent).setup().get()

    private fun web(a: Activity) = a.findViewById<WebView>(R.id.webview_detail)
    private fun system(a: Activity) = web(a).view as android.webkit.WebView
    /**
     * Calls onKeyDown directly and returns whether the page handled the back key.
     */
    private fun back(a: Activity) = a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun loadsGivenOrDefaultUrlWithProgressAndTitle() {
        X5WebViewActivity.loadUrl(host, "https://example.org/a", "用户协议")
        val page = start(shadowOf(host).nextStartedActivity)
        assertEquals("用户协议", page.supportActionBar!!.title)
        assertEquals("https://example.org/a", shadowOf(system(page)).lastLoadedUrl)
        val bar = page.findViewById<View>(R.id.pb_progress)
        // The progress bar shows until onPageFinished, and a received page title replaces the one
        // from the intent.
        assertEquals(View.VISIBLE, bar.visibility)
        web(page).webViewClient.onPageFinished(web(page), "https://example.org/a")
        assertEquals(View.GONE, bar.visibility)
        web(page).webChromeClient.onReceivedTitle(web(page), "Example")
        assertEquals("Example", page.supportActionBar!!.title)

        // Started without a URL, the home screen loads a fixed default address.
        X5WebViewActivity.gotoHomeActivity(host)
        val home = start(shadowOf(host).nextStartedActivity)
        assertEquals("https://v.qq.com", shadowOf(system(home)).lastLoadedUrl)
    }

    @Test
    fun fullscreenVideoAndFileChooser() {
        val page = start()
        var hidden = false
        val video = View(page)
        // Fullscreen moves the video into a FullscreenHolder and makes the WebView INVISIBLE; back
        // then leaves fullscreen first, calling onCustomViewHidden, showing the WebView again and
        // detaching the video.
        web(page).webChromeClient.onShowCustomView(video, object : IX5WebChromeClient.CustomViewCallback {
            override fun onCustomViewHidden() { hidden = true }
        })
        assertTrue(video.parent is FullscreenHolder)
        assertEquals(View.INVISIBLE, web(page).visibility)
        assertTrue(back(page))
        assertTrue(hidden)
        assertEquals(View.VISIBLE, web(page).visibility)
        assertNull(video.parent)

        var chosen: Array<Uri>? = null
        // The chooser is started for a result; returning RESULT_OK with one data URI must reach
        // the callback as a one-element array.
        web(page).webChromeClient.onShowFileChooser(web(page), ValueCallback { chosen = it }, null)
        val request = shadowOf(page).nextStartedActivityForResult
        val file = Uri.parse("content://files/1")
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), chosen!!.toList())
    }

    @Test
    fun nonWebLinksGoToAnotherApp() {
        val page = start()
        val client = web(page).webViewClient
        // A tel: link goes to another app with ACTION_VIEW and counts as handled; an http link
        // returns false, so the WebView loads it and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "tel:123"))
        val sent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("tel:123", sent.dataString)
        assertFalse(client.shouldOverrideUrlLoading(web(page), "http://example.org/b"))
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun backStepsThroughHistoryThenNeedsTwoPresses() {
        val page = start()
        listOf("https://example.org/1", "https://example.org/2").forEach { shadowOf(system(page)).pushEntryToHistory(it) }
        // With history, the first back only goes back one page.
        assertTrue(back(page))
        assertEquals(1, shadowOf(system(page)).goBackInvocations)
        assertEquals("https://example.org/1", web(page).originalUrl)
        assertFalse(page.isFinishing)

        // Without history, a back shows the press-again toast; after three seconds that has
        // lapsed, so the next back counts as a first press again and does not finish, and only the
        // press straight after it finishes.
        assertTrue(back(page))
        assertEquals(page.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(back(page))
        assertFalse(page.isFinishing)
        back(page)
        assertTrue(page.isFinishing)
    }
}
