/*
 * Gives an id for the device and a readable description of it, both computed on every call from
 * system settings, build constants or private preferences.
 */
package com.kk.movie.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * 设备唯一标识和设备信息，用作请求头
 */
object CarOnlyIdUtils {
    private const val SP_NAME = "device"
    private const val KEY_ID = "onlyId"

    /**
     * The system's ANDROID_ID; a device without one gets a random id, kept for later calls.
     */
    @JvmStatic
    fun getOnlyID(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null or an empty value both count as missing.
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // A new UUID is written only when none is stored yet, so the fallback stays the same until
        // app data is cleared.
        return sp.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString(KEY_ID, it).apply()
        }
    }

    @JvmStatic
    fun getDevice(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT}"
}
