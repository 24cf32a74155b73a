/*
 * Helpers for camera photos: they create a MediaStore Uri or an app-private file for a new image,
 * write bitmaps as JPEG, read bitmaps and their EXIF rotation and rotate them, and take suffixes
 * and MIME types from file names. The object also holds a lazily built bookmark DAO and a mutable
 * videoFilePath that callers share.
 */
package com.kk.movie.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap

import androidx.core.os.EnvironmentCompat

import com.kk.movie.gen.BookMarksInfoDao
import com.kk.movie.greendaohelper.DaoManager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

/**
 * 拍照工具类
 */
object OperationImageUtils {
    const val IMAGE_PATH_TAG = "ImagePathTag"
    private const val FILE_PROVIDER = ".provider"
    const val TAG = "OperationImageUtils"

    /**
     * The first read calls DaoManager.getInstance() and later reads reuse the same DAO; Kotlin's
     * default lazy is synchronized, so concurrent first reads build it once.
     */
    val bookmarksDao: BookMarksInfoDao by lazy { DaoManager.getInstance().daoSession.bookMarksInfoDao }

    //视频存放路径
    var videoFilePath = ""

    /**
     * 创建保存图片的Uri
     */
    private fun createImageUri(context: Activity): Uri? {
        // An empty ContentValues row is inserted, and the resulting Uri can be null if the insert
        // fails.
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            context.contentResolver
                .insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ContentValues()
                )
        } else {
            context.contentResolver
                .insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    ContentValues()
                )
        }
    }

    /**
     * 创建照片文件
     */
    fun createImageFile(context: Context): File? {
        var imageFile: File? = null
        // The name is the millisecond clock plus "image.jpg", for example 123 gives
        // "123image.jpg", so two calls in the same millisecond produce the same name.
        val imageName = "${System.currentTimeMillis()}image.jpg"
        //获取外部存储Environment.DIRECTORY_PICTURES目录
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // A null directory, meaning shared storage is unavailable, makes the method return null.
        if (dir != null) {
            if (!dir.exists()) {
                // mkdir creates only the last directory level, and its result is ignored.
                dir.mkdir()
            }
            imageFile = File(dir, imageName)
            //获取外部存储目录状态
            val state = EnvironmentCompat.getStorageState(imageFile)
            //如果状态不是可读写,则不返回图片文件
            if (Environment.MEDIA_MOUNTED != state) {
                imageFile = null
            }
        }
        return imageFile
    }

    /**
     * bitmap 转File
     */
    fun saveBmpToPath(bitmap: Bitmap?, filePath: String?): Boolean {
        // Null input returns false without touching the disk.
        if (bitmap == null || filePath == null) {
            return false
        }
        var ret = false
        val file = File(filePath)
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            // The output is always JPEG at quality 100, whatever the extension of filePath, and
            // ret stays false if opening the stream throws.
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in finally releases the stream even when compress throws; a close
                // failure is only printed and does not change ret.
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    //从文件中读取文件创建Bitmap
    private fun getBitMapFromFilePath(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // use closes the stream, and decodeStream gives null for undecodable data. Exceptions
            // are swallowed, so null means the file is missing or unreadable.
            bitmap = FileInputStream(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
        }
        return bitmap
    }

    //读取照片旋转角度
    private fun readPictureDegree(path: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            // A missing tag reads as ORIENTATION_NORMAL, and flip or transpose values match no
            // branch, so degree stays 0.
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // After an IOException the degree stays 0, so the picture is treated as unrotated.
            Log.d(TAG, "$path---获取初始值--rotate$e")
        }
        Log.d(TAG, "$path---获取初始值--rotate$degree")
        return degree
    }

    //旋转图片
    private fun rotateItemInfoBitmap(orientationDegree: Int, bitmap: Bitmap): Bitmap {
        val m = Matrix()
        m.setRotate(orientationDegree.toFloat())
        // For 0 the same bitmap object comes back unrecycled, so callers cannot count on receiving
        // a new bitmap.
        if (orientationDegree == 0) {
            return bitmap
        }
        // For 90 or 270 degrees the width and height swap, so 400x300 becomes 300x400; true turns
        // on filtering.
        val src = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            m,
            true
        )
        // After a nonzero rotation the input bitmap is recycled, so the caller must use only the
        // returned one.
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return src
    }

    //根据文件名截取最后两个"."之间的部分
    private fun getSuffix(file: File): String? {
        var suffix: String? = null
        if (!file.exists() || file.isDirectory) {
            return null
        }
        val fileName = file.name
        // An empty name or a trailing dot has no suffix, so null is returned.
        if (fileName == "" || fileName.endsWith(".")) {
            return null
        }
        // index1 is the dot before the last dot: for "a.b.jpg" the last dot is at 3 and index1 is
        // 1, giving ".b". A name with one dot, such as "photo.jpg", gets -1 and returns null.
        val index1 = fileName.lastIndexOf(".", fileName.lastIndexOf(".") - 1)
        val index2 = fileName.lastIndexOf(".")
        if (index1 != -1 && index2 != -1) {
            suffix = fileName.substring(index1, index2).lowercase(Locale.US)
        }
        return suffix
    }


    /**
     * 根据文件路径获取文件的后缀，不带"."
     */
    private fun getFormatSuffix(file: File): String? {
        var suffix: String? = null
        if (!file.exists() || file.isDirectory) {
            return null
        }
        val fileName = file.name
        if (fileName == "" || fileName.endsWith(".")) {
            return null
        }
        val index1 = fileName.lastIndexOf(".", fileName.lastIndexOf(".") - 1)
        val index2 = fileName.lastIndexOf(".")
        if (index1 != -1 && index2 != -1) {
            // This matches getSuffix but starts after the dot, so "a.b.jpg" gives "b".
            suffix = fileName.substring(index1 + 1, index2).lowercase(Locale.US)
        }
        return suffix
    }


    /**
     * 通过后缀获取媒体类型。text/plain、image/png、text/html等等
     */
    private fun getMimeType(suffix: String): String {
        // The lookup expects a suffix without a dot, such as "png" for "image/png".
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
        if (mimeType.isNullOrEmpty()) {
            return "file/*"
        }
        return mimeType
    }
}
