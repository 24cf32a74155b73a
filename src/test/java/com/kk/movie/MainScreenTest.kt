/*
 * Robolectric tests of the launcher screen, BrowserMainActivity: the activity the launcher
 * resolves to, its title and tabs, the consent dialog and its stored answer, the menu dialog, the
 * recommendation grid and the page adapter. start() builds and resumes a new activity and runs
 * queued main-looper work, so a dialog shown at start-up is up before the test looks. The consent
 * answer is the shared preference "isAgr". Tests about other parts set it to true first so the
 * consent dialog stays away. find is public and is also used by WebPageTest.
 */
package com.kk.movie

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.common.SPUtils
import com.google.android.material.tabs.TabLayout
import com.kk.movie.base.BasePageStateAdapter
import com.kk.movie.browser.BrowserMainActivity
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.mainmoudle.tencentx5.X5WebViewActivity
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun start() = Robolectric.buildActivity(BrowserMainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /** Clicks a policy link of the dialog's message and gives the URL the X5 screen was started with. */
    private fun clickLink(activity: BrowserMainActivity, dialog: AlertDialog, index: Int): String? {
        // The links are ClickableSpans in the message TextView; index is the position in the array
        // getSpans returns.
        val message = dialog.findViewById<TextView>(android.R.id.message)
        val spans = (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java)
        spans[index].onClick(message)
        // nextStartedActivity takes the intent off the shadow's queue, so each click is checked
        // against its own start.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, started.component!!.className)
        return started.getStringExtra("mUrl")
    }

    /**
     * Depth-first collection of every view of the given type, the root included; a match is not
     * searched further, so a matching ViewGroup hides its children.
     */
    fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun startsFromLauncher() {
        val app = RuntimeEnvironment.getApplication()
        // Resolving the MAIN and LAUNCHER intent through the package manager checks what the
        // manifest exposes, as a launcher would see it.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(BrowserMainActivity::class.java.name, info.name)
        val activity = start()
        assertEquals("浏览器", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val toolbar = activity.findViewById<View>(R.id.toolbar)
        // Only shown views with non-blank text count, so the toolbar must show exactly one text.
        assertEquals(listOf("浏览器"), find(toolbar, TextView::class.java).filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() })
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("推荐", "书签"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        activity.findViewById<View>(R.id.viewBg).performClick()
        // nextStartedActivityForResult also carries the request code the page was started with.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BrowserOperationActivity::class.java.name, started.intent.component!!.className)
        assertEquals(102, started.requestCode)
    }

    @Test
    fun consentAgreeIsKeptAndLinksOpenPolicies() {
        val activity = start()
        val consent = dialog()
        assertTrue(consent.isShowing)
        assertEquals("http://docs.example/house/house_yinsi.html", clickLink(activity, consent, 0))
        assertEquals("http://docs.example/house/house_user.html", clickLink(activity, consent, 1))
        // Agreeing must close the dialog and store true; after reset(), a second start must show
        // no dialog at all.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(consent.isShowing)
        assertTrue(SPUtils.getSharedBooleanData("isAgr"))
        ShadowAlertDialog.reset()
        start()
        assertNull(dialog())
    }

    @Test
    fun consentDeclineClosesAndAsksAgain() {
        val activity = start()
        // Declining finishes the activity and stores no agreement, so the next start asks again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(SPUtils.getSharedBooleanData("isAgr"))
    }

    @Test
    fun menuShowsInfoDialogWithLinks() {
        // Consent is given first so the latest dialog is the one the menu opens; clickMenuItem
        // returns whether the item was handled.
        SPUtils.setSharedBooleanData("isAgr", true)
        val activity = start()
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings))
        val info = dialog()
        assertTrue(info.isShowing)
        assertEquals("http://docs.example/house/house_yinsi.html", clickLink(activity, info, 0))
        assertEquals("http://docs.example/house/house_user.html", clickLink(activity, info, 1))
    }

    @Test
    fun recommendGridOpensSite() {
        SPUtils.setSharedBooleanData("isAgr", true)
        val activity = start()
        // The recommendation list is the RecyclerView with a GridLayoutManager; WebPageTest finds
        // the bookmark list as the one without it.
        val grid = find(activity.window.decorView, RecyclerView::class.java).first { it.layoutManager is GridLayoutManager }
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        // Children are read in layout order, so all four entries must be bound and laid out.
        assertEquals(listOf("百度", "腾讯", "优酷", "爱奇艺"), (0 until grid.childCount).map {
            grid.getChildAt(it).findViewById<TextView>(R.id.textViewTitle).text.toString()
        })
        grid.getChildAt(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserOperationActivity::class.java.name, started.component!!.className)
        assertEquals("https://www.youku.com", started.getStringExtra(BrowserOperationActivity.URL_CODE))
    }

    @Test
    fun pageAdapterHidesPagesAndReplacesThem() {
        SPUtils.setSharedBooleanData("isAgr", true)
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val adapter = pager.adapter as BasePageStateAdapter
        assertEquals(2, adapter.count)
        assertEquals("书签", adapter.getPageTitle(1))
        val first = adapter.getItem(0)
        adapter.destroyItem(pager, 0, first)
        // executePendingTransactions runs what destroyItem committed; the page must then be hidden
        // yet still added.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(first.isHidden)
        assertTrue(first.isAdded)
        val replacement = Fragment()
        // setFragments replaces the whole set: the old fragments leave the manager, and the count,
        // titles and items come from the new lists.
        adapter.setFragments(activity.supportFragmentManager, listOf(replacement), listOf("新"))
        assertFalse(first.isAdded)
        assertEquals(1, adapter.count)
        assertEquals("新", adapter.getPageTitle(0))
        assertEquals(replacement, adapter.getItem(0))
    }
}
