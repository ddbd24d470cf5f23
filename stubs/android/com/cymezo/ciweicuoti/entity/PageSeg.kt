// Plain stand-in for the native on-device page model (its library can't be had here): finds the page
// content as the box around the rows and columns that hold dark pixels, "removes handwriting" and
// "deblurs" by writing the image itself, and straightens a quadrilateral with Matrix.setPolyToPoly.
// Images are written to the app's external cache folder under the name the caller gives.
package com.cymezo.ciweicuoti.entity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.cymezo.ciweicuoti.App
import java.io.File
import java.io.FileOutputStream
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

object PageSeg {

    /** No model file is needed, so this is always ready. */
    fun init(modelName: String, modelDir: String, useGpu: Boolean): Boolean = true

    /** A camera frame in NV21 (its first width*height bytes are the brightness): the page box. */
    fun detect(data: ByteArray, width: Int, height: Int): List<BoxInfo>? {
        if (width <= 0 || height <= 0 || data.size < width * height) return null
        return listOf(contentBox(width, height) { i -> data[i].toInt() and 0xFF })
    }

    /**
     * A still picture of width x height: its pixels as RGBA bytes, an encoded image (PNG/JPEG) or
     * a brightness plane. Gives the page box.
     */
    fun detectOnce(data: ByteArray, width: Int, height: Int): List<BoxInfo> {
        val n = width * height
        if (n > 0 && data.size == n * 4) {
            return listOf(contentBox(width, height) { i ->
                luma(data[i * 4].toInt() and 0xFF, data[i * 4 + 1].toInt() and 0xFF, data[i * 4 + 2].toInt() and 0xFF)
            })
        }
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        if (bitmap != null) {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            bitmap.recycle()
            return listOf(contentBox(w, h) { i ->
                val p = pixels[i]
                luma((p shr 16) and 0xFF, (p shr 8) and 0xFF, p and 0xFF)
            })
        }
        if (n > 0 && data.size >= n) return listOf(contentBox(width, height) { i -> data[i].toInt() and 0xFF })
        return emptyList()
    }

    /** Handwriting removal: the image itself, as a PNG. */
    fun remove(bitmap: Bitmap, fileName: String) {
        write(bitmap, fileName, Bitmap.CompressFormat.PNG)
    }

    /** Deblurring: the image itself, as a JPEG. */
    fun deblur(bitmap: Bitmap, fileName: String) {
        write(bitmap, fileName, Bitmap.CompressFormat.JPEG)
    }

    /**
     * Maps the quadrilateral x0,y0 .. x3,y3 (top-left, top-right, bottom-right, bottom-left) onto
     * an upright rectangle as wide and tall as its longer opposite sides; writes it as a JPEG.
     * Points with no such mapping give the box around them.
     */
    fun tranforms(bitmap: Bitmap, quad: FloatArray, fileName: String) {
        fun side(a: Int, b: Int) = hypot(quad[a * 2] - quad[b * 2], quad[a * 2 + 1] - quad[b * 2 + 1])
        val w = max(side(0, 1), side(3, 2)).toInt().coerceAtLeast(1)
        val h = max(side(0, 3), side(1, 2)).toInt().coerceAtLeast(1)
        val matrix = Matrix()
        val rect = floatArrayOf(0f, 0f, w.toFloat(), 0f, w.toFloat(), h.toFloat(), 0f, h.toFloat())
        val out = if (matrix.setPolyToPoly(quad, 0, rect, 0, 4)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                Canvas(it).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            }
        } else {
            // No mapping for these points: the upright box around them instead.
            val xs = floatArrayOf(quad[0], quad[2], quad[4], quad[6])
            val ys = floatArrayOf(quad[1], quad[3], quad[5], quad[7])
            val left = xs.minOrNull()!!.toInt().coerceIn(0, bitmap.width - 1)
            val top = ys.minOrNull()!!.toInt().coerceIn(0, bitmap.height - 1)
            val right = xs.maxOrNull()!!.toInt().coerceIn(left + 1, bitmap.width)
            val bottom = ys.maxOrNull()!!.toInt().coerceIn(top + 1, bitmap.height)
            Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        }
        write(out, fileName, Bitmap.CompressFormat.JPEG)
        if (out !== bitmap) out.recycle()
    }

    private fun luma(r: Int, g: Int, b: Int) = (r * 299 + g * 587 + b * 114) / 1000

    /**
     * The box around the content: pixels darker than 3/5 of the mean brightness are ink, and the
     * box spans the rows and columns holding at least 1% ink. The score is the box's share of the
     * image in percent (0 when there is no content).
     */
    private fun contentBox(w: Int, h: Int, lumaAt: (Int) -> Int): BoxInfo {
        val step = max(1, min(w, h) / 360)
        var sum = 0L
        var count = 0
        for (y in 0 until h step step) for (x in 0 until w step step) {
            sum += lumaAt(y * w + x)
            count++
        }
        val threshold = sum / max(count, 1) * 3 / 5
        val rows = IntArray(h)
        val cols = IntArray(w)
        for (y in 0 until h step step) for (x in 0 until w step step) {
            if (lumaAt(y * w + x) < threshold) {
                rows[y]++
                cols[x]++
            }
        }
        val minInRow = max(1, (w / step) / 100)
        val minInCol = max(1, (h / step) / 100)
        val top = rows.indexOfFirst { it >= minInRow }
        val bottom = rows.indexOfLast { it >= minInRow }
        val left = cols.indexOfFirst { it >= minInCol }
        val right = cols.indexOfLast { it >= minInCol }
        val wf = w.toFloat()
        val hf = h.toFloat()
        if (top < 0 || left < 0 || bottom <= top || right <= left) {
            return BoxInfo(0f, 0f, wf, 0f, wf, hf, 0f, hf, 0f, wf, hf)
        }
        val l = left.toFloat()
        val t = top.toFloat()
        val r = (right + step).coerceAtMost(w).toFloat()
        val b = (bottom + step).coerceAtMost(h).toFloat()
        val score = 100f * (r - l) * (b - t) / (wf * hf)
        return BoxInfo(l, t, r, t, r, b, l, b, score, wf, hf)
    }

    private fun write(bitmap: Bitmap, fileName: String, format: Bitmap.CompressFormat) {
        val dir = App.instance.externalCacheDir ?: return
        FileOutputStream(File(dir, fileName)).use { bitmap.compress(format, 95, it) }
    }
}
