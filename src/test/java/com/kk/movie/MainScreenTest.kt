package com.kk.movie

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.kk.movie.browser.BrowserMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun startsFromLauncher() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(BrowserMainActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(BrowserMainActivity::class.java, intent).setup().get()
        assertEquals("浏览器", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
