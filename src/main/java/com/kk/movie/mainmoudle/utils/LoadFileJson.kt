/*
 * Reads a whole asset file as UTF-8 text and prints it. Returns null when the context is null and
 * the decoded text on success. Returns an empty string if opening or reading throws.
 */
package com.kk.movie.mainmoudle.utils

import android.content.Context
import android.content.res.AssetManager
import java.io.InputStream

fun getAssetsJson(context: Context?,fileName:String):String? {
    var result: String? = ""
    try {
        val assetManager: AssetManager = context?.getAssets()?:return null
        val inputStream: InputStream = assetManager.open(fileName) ?: return null
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        result = String(buffer, Charsets.UTF_8)
        inputStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
        println(result)
        return result
    }
    println(result)
    return result
}
