/*
 * Keeps a process-wide cache that maps names to bitmaps held only through soft references, so the
 * garbage collector may drop cached bitmaps when memory runs low. Callers add a bitmap under a
 * name, read it back by that name, and release one entry or all of them. A lookup gives null both
 * when the name is absent and when its bitmap has been collected. Separate helpers load a photo
 * file upright from its EXIF orientation, raise a bitmap's contrast and rotate it by a given
 * angle.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint

import androidx.exifinterface.media.ExifInterface

import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.HashMap

import com.cymezo.ciweicuoti.utils.Util

/**
 * 处理Bitmap缓存
 * String作为key，保存Bitmap对象的软引用对象SoftReference<Bitmap>作为值 取值时，判断软引用对象SoftReference<Bitmap>的get()是否为空
 * 此举有助于防止OOM
 */
object ImageUtils {

    val imageCache = HashMap<String, SoftReference<Bitmap>>()

    /**
     * 将bitmap加入缓存
     *
     * @param name
     * @param from
     */
    fun addBitmapToCache(name: String, from: Bitmap) {
        val bitmapSoftRef = SoftReference(from)
        // Re-adding an existing name replaces its reference without recycling the bitmap stored
        // before.
        imageCache[name] = bitmapSoftRef
    }

    /**
     * 从缓存中取出bitmap
     *
     * @param name
     * @return
     */
    fun getBitmapByName(name: String?): Bitmap? {
        val bitmapSoftRef = imageCache[name] ?: return null
        // Null here means the bitmap was already reclaimed; its stale entry stays in the map.
        return bitmapSoftRef.get()
    }

    fun removeAllCache() {
        try {
            for ((_, value) in imageCache) {
                val bitmap = value.get()
                if (bitmap != null && !bitmap.isRecycled) {
                    // Recycles bitmaps even if they are still referenced elsewhere, so no caller
                    // may draw a cached bitmap after this.
                    bitmap.recycle()
                }
            }
            imageCache.clear()
        } catch (e: Exception) {
            // Any exception raised part-way through recycling still empties the whole map.
            imageCache.clear()
        }

    }

    /**
     * 释放某一张图
     */
    fun recycleImage(name: String) {
        try {
            val softReference = imageCache[name] ?: return
            val bitmap = softReference.get()
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
            imageCache.remove(name)
        } catch (e: Exception) {
        }

    }

    @Throws(IOException::class)
    fun getBitmapFormFile(file: File): Bitmap {
        val ei = ExifInterface(file)
        // A missing tag reads as 0, which matches none of the cases below, so degree stays 0.
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)
        var degree = 0
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
        val terrWidth = bitmap!!.width
        val terrHeight = bitmap.height
        val momoMatrix = Matrix()

        momoMatrix.postRotate(degree.toFloat())
        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, terrWidth, terrHeight, momoMatrix, false)
        // For an identity matrix createBitmap can return the source itself, so recycling is
        // skipped in that case.
        if (newBitmap !== bitmap) bitmap.recycle()
        bitmap = newBitmap
        // The source file is deleted after decoding, so callers cannot reuse it; the delete result
        // is ignored.
        file.delete()
        return bitmap
    }

    /** A copy of the picture with its contrast raised (mid-grey stays), so faint writing reads better. */
    fun ImageEnhance(bitmap: Bitmap): Bitmap {
        val contrast = 1.3f
        // Channel values are scaled by 1.3 and shifted by -38.4, so 128 stays 128, 200 becomes
        // 221.6 and 50 becomes 26.6.
        val offset = (1 - contrast) * 128
        val matrix = ColorMatrix(floatArrayOf(
            contrast, 0f, 0f, 0f, offset,
            0f, contrast, 0f, 0f, offset,
            0f, 0f, contrast, 0f, offset,
            0f, 0f, 0f, 1f, 0f
        ))
        // The output is always ARGB_8888 whatever the input config is, and the input bitmap is
        // left unchanged.
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return out
    }

    fun rotateBitmapByDegree(bitmap: Bitmap, degree: Int): Bitmap = Util.rotateBitmap(bitmap, degree)
}
