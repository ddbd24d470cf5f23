/*
 * Holds one shared Predictor that modelInit builds and loads from the asset model and label paths,
 * runModel feeds a Bitmap through and reports the result string to a Consumer, and onUnloadModel
 * releases.
 */
package com.cymezo.ciweicuoti.utils

import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.LifecycleObserver

import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.entity.Predictor

import io.reactivex.rxjava3.functions.Consumer

import java.io.IOException

object PredictorUtils : LifecycleObserver {


    @Volatile
    var predictor: Predictor? = null


    fun modelInit() {
        onLoadModel()
    }

    private fun onLoadModel(): Boolean {
        // Creates the Predictor only on first load and reuses it afterwards; modelInit discards
        // the returned init result.
        if (predictor == null)
            predictor =
                Predictor()
        return predictor!!.init(
            Constants.assetModelDirPath,
            Constants.assetlabelFilePath
        )
    }

    fun runModel(
        image: Bitmap,
        consumer: Consumer<String>
    ) {
        try {
            // Throws NullPointerException if modelInit never ran; only IOException is caught here.
            predictor!!.setInputImage(image)
            val path = predictor!!.runModel()
            Log.e("predictor path", path)
            consumer.accept(path)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun onUnloadModel() {
        // Does nothing if nothing was ever loaded; the released predictor stays assigned.
        predictor?.releaseModel()
    }

}
