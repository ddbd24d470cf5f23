/*
 * Wraps a single mutable Int property named date in a data class.
 */
package com.cymezo.ciweicuoti.entity

data class CouponSize(
        var date:Int
)
