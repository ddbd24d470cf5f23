package com.cymezo.ciweicuoti.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.cymezo.ciweicuoti.Constants
import java.io.File

object FileUtils {

    /**
     * A new bitmap that fits inside w×h keeping the aspect ratio. It is always a copy, since
     * callers recycle the source afterwards.
     */
    fun scaledBitmap(src: Bitmap, w: Int, h: Int): Bitmap {
        val scale = minOf(w.toFloat() / src.width, h.toFloat() / src.height)
        val width = maxOf(1, (src.width * scale).toInt())
        val height = maxOf(1, (src.height * scale).toInt())
        if (width == src.width && height == src.height) return src.copy(src.config ?: Bitmap.Config.ARGB_8888, true)
        return Bitmap.createScaledBitmap(src, width, height, true)
    }

    /** The text of an asset file. */
    fun getJson(fileName: String, context: Context): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }

    /** A content uri for the file through the app's FileProvider. */
    fun getUri(file: File): Uri? = FileProvider.getUriForFile(Util.getContext(), Constants.AUTHORITY, file)
}
