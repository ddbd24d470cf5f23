/*
 * Pairs a type string with an Android RectF, held by reference, so later changes to that RectF
 * show here.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.RectF

data class ShotTypeBox(var rectF: RectF,var type: String) {

}
