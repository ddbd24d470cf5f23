// Plain stand-in for the native on-device image model (its library can't be had here): needs no model
// files, and its "enhanced" result is the input image itself, written to the app's external cache
// folder; runModel returns that file's path ("" when no image was set).
package com.cymezo.ciweicuoti.entity

import android.graphics.Bitmap
import com.cymezo.ciweicuoti.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class Predictor {
    private var image: Bitmap? = null

    fun init(modelDir: String, labelPath: String): Boolean = true

    fun setInputImage(image: Bitmap?) {
        this.image = image
    }

    @Throws(IOException::class)
    fun runModel(): String {
        val input = image ?: return ""
        val dir = App.instance.externalCacheDir ?: throw IOException("No external cache folder")
        val file = File(dir, "predict_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { input.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    fun releaseModel() {
        image = null
    }
}
