/*
 * Pairs a mutable integer id with a mutable RectF in one data class.
 */
package com.cymezo.ciweicuoti.entity

import android.graphics.RectF

data class CheckBean (
        var id:Int,
        var rectF: RectF
)
