/*
 * Pairs a type string with a mutable list of Android Bitmap objects.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.Bitmap

data class ShotCutBitmapBean(var type:String,var bmp:ArrayList<Bitmap>) {
}
