/*
 * Mutable data holder for one coupon; every field except from must be passed when constructing it.
 */
package com.cymezo.ciweicuoti.entity

data class Coupon (

        var id: Int,
        var type: Int,
        var deduct: Int,
        var start_time: String,
        var end_time: String,
        var received: Int,
        var usable: Int,
        var from: String = "",
        var showed: Int
)
