/*
 * Robolectric tests of helpers the screens rely on: the OkHttp client and per-host-type service
 * from Api, the mapping of exceptions to CustomException codes, the loading and prompt dialogs,
 * the connectivity checks and asset reading. The tests share no state. app is the Robolectric
 * application, and idle() runs the main looper's queued tasks, so work the code under test posted,
 * such as a dismissal, is done before the next assertion.
 */
package com.kk.movie

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.JsonParseException
import com.kk.movie.api.Api
import com.kk.movie.api.HostType
import com.kk.movie.base.CustomException
import com.kk.movie.browser.BrowserOperationActivity
import com.kk.movie.mainmoudle.dialog.DialogManger
import com.kk.movie.mainmoudle.utils.getAssetsJson
import com.kk.movie.utils.is3gConnected
import com.kk.movie.utils.isNetConnected
import com.kk.movie.utils.isWifiConnected
import com.kk.movie.widget.conmonWidget.LoadingDialog
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class CallsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun clientSendsDeviceHeadersAndServicesAreKeptPerType() {
        // Port 0 lets the system pick a free port, which is read back below from server.address;
        // the handler stores the request headers and replies 200 with length -1, meaning no body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var headers: com.sun.net.httpserver.Headers? = null
        server.createContext("/") { ex -> headers = ex.requestHeaders; ex.sendResponseHeaders(200, -1); ex.close() }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/ping"
            // execute() returns only after the reply, so the handler has stored the headers by
            // then; the finally block stops the server even if the call throws.
            Api.getOkHttpClient(HostType.Jsonpart).newCall(Request.Builder().url(url).build()).execute().close()
        } finally {
            server.stop(0)
        }
        // The request sets no headers itself, so these three must come from Api's client for
        // Jsonpart.
        assertEquals("application/json", headers!!.getFirst("Content-Type"))
        assertTrue(headers!!.getFirst("X-DEVICE-NUMBER").isNotEmpty())
        assertTrue(headers!!.getFirst("Device-Info").contains("Android"))
        assertSame(Api.getDefault(HostType.Jsonpart), Api.getDefault(HostType.Jsonpart))
    }

    @Test
    fun exceptionsMapToCodes() {
        // Parse errors must give 1001, connect, unknown-host and timeout failures 1002, and
        // anything else 1000, with the message passed through: ConnectException("c") becomes code
        // 1002 with message "c".
        listOf(
            JsonParseException("p") to 1001, JSONException("j") to 1001, ConnectException("c") to 1002,
            UnknownHostException("u") to 1002, SocketTimeoutException("t") to 1002, IllegalStateException("x") to 1000,
        ).forEach { (e, code) ->
            val mapped = CustomException.handleException(e)
            assertEquals(code, mapped.code)
            assertEquals(e.message, mapped.message)
        }
    }

    @Test
    fun loadingDialogShowsOnlyOnLiveActivity() {
        val live = Robolectric.buildActivity(BrowserOperationActivity::class.java).setup().get()
        LoadingDialog.showLoadingZDialog(live)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        LoadingDialog.cancelDialogForLoading()
        idle()
        assertFalse(dialog.isShowing)

        ShadowDialog.reset()
        val finished = Robolectric.buildActivity(BrowserOperationActivity::class.java).setup().get()
        // finish() only marks the activity as finishing, and showLoadingZDialog must then show
        // nothing, which the null after reset() proves.
        finished.finish()
        LoadingDialog.showLoadingZDialog(finished)
        assertNull(ShadowDialog.getLatestDialog())

        val closed = Robolectric.buildActivity(BrowserOperationActivity::class.java).setup()
        LoadingDialog.showLoadingZDialog(closed.get())
        // The dialog was shown on an activity that is now destroyed; the next call must build a
        // new dialog on the new activity, not reuse the old one.
        closed.destroy()
        val next = Robolectric.buildActivity(BrowserOperationActivity::class.java).setup().get()
        LoadingDialog.showLoadingZDialog(next)
        assertSame(next, (ShadowDialog.getLatestDialog().context as ContextWrapper).baseContext)
        // cancelDialogForLoading takes no activity, so LoadingDialog holds the dialog itself;
        // cancelling here leaves nothing showing.
        LoadingDialog.cancelDialogForLoading()
    }

    @Test
    fun promptDialogShowsTextsAndCancels() {
        val activity = Robolectric.buildActivity(BrowserOperationActivity::class.java).setup().get()
        DialogManger.showDialog(activity, SweetAlertDialog.WARNING_TYPE, "Title", "Body", "OK")
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog.alertType)
        assertEquals(listOf("Title", "Body", "OK"), listOf(dialog.titleText, dialog.contentText, dialog.confirmText))
        DialogManger.cancelLoadingDialog()
        // idleFor moves the looper clock two seconds ahead, so a delayed dismissal also runs;
        // idle() alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun networkStateFollowsActiveNetwork() {
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        fun info(type: Int) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        cm.setActiveNetworkInfo(info(ConnectivityManager.TYPE_WIFI))
        // Each list is net, wifi, mobile: a wifi network makes the first two true, a mobile one
        // the first and last, and no network makes all three false.
        assertEquals(listOf(true, true, false), listOf(isNetConnected(app), isWifiConnected(app), is3gConnected(app)))
        cm.setActiveNetworkInfo(info(ConnectivityManager.TYPE_MOBILE))
        assertEquals(listOf(true, false, true), listOf(isNetConnected(app), isWifiConnected(app), is3gConnected(app)))
        cm.setActiveNetworkInfo(null)
        assertEquals(listOf(false, false, false), listOf(isNetConnected(app), isWifiConnected(app), is3gConnected(app)))
    }

    @Test
    fun assetTextOrNullWithoutContext() {
        // The relative path assumes the tests run from the module folder, so it reads the file the
        // app ships; a null context gives null instead of throwing.
        assertEquals(File("src/main/assets/recommend.json").readText(), getAssetsJson(app, "recommend.json"))
        assertNull(getAssetsJson(null, "recommend.json"))
    }
}
