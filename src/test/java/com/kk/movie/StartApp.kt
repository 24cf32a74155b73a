/*
 * Resolves the launcher activity from the manifest, builds and resumes it with the intent a
 * launcher would send, and runs queued main-looper work so any start-up dialog exists. NATIVE
 * graphics mode gives real pixels, and the qualifiers fix the window at 400 by 760 dp.
 */
package com.kk.movie

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the launcher activity the way a
 * launcher does, saves target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A dialog has its own window, so its decor view is a second root; without a dialog there
        // is only the activity.
        val roots = listOf(activity.window.decorView) + shadowOf(Looper.getMainLooper()).let {
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.let { d -> listOf(d) } ?: emptyList()
        }
        val width = activity.window.decorView.width
        val height = activity.window.decorView.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEachIndexed { i, root ->
            if (i > 0) {
                // Later roots go centred over a half-transparent black wash: a 300-pixel-wide
                // dialog in a 400-pixel window starts at x = 50.
                canvas.drawARGB(0x80, 0, 0, 0)
                canvas.save()
                canvas.translate((width - root.width) / 2f, (height - root.height) / 2f)
            }
            root.draw(canvas)
            // restore undoes the translation so the next root starts at the origin.
            if (i > 0) canvas.restore()
        }
        File("target").mkdirs()
        // PNG is lossless, so the quality value of 100 is ignored.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${info.name}; screenshot: target/screen.png")
        roots.forEach { printTexts(it) }
    }

    private fun printTexts(view: View) {
        // Invisible and gone views are skipped with their subtrees; texts print parents first,
        // then children in child order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
