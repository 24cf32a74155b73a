package com.kk.movie.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object WebTools {
    /**
     * A web link stays in the web view (false); any other scheme goes to the app that handles it
     * and is not loaded (true).
     */
    fun handleThirdApp(activity: Activity, url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        try {
            val intent = if (url.startsWith("intent://")) {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.logd("no app for $url")
        }
        return true
    }
}
