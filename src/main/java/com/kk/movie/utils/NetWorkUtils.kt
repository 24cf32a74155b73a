/*
 * Three checks read the active network from ConnectivityManager and report whether it is
 * available, Wi-Fi or mobile; each returns false when the service or an active network is missing.
 */
package com.kk.movie.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

fun isNetConnected(context: Context): Boolean {
    val manager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as? ConnectivityManager
    val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
    // This uses isAvailable rather than isConnected, so a network that is possible but not yet
    // connected still counts as true.
    return networkInfo?.isAvailable ?: false
}

fun isWifiConnected(context: Context): Boolean {
    val manager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as? ConnectivityManager
    val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
    return (networkInfo != null) && (networkInfo.type == ConnectivityManager.TYPE_WIFI)
}

fun is3gConnected(context: Context): Boolean {
    val manager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as? ConnectivityManager
    val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
    // TYPE_MOBILE matches any cellular connection, whatever its generation.
    return (networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_MOBILE))
}
