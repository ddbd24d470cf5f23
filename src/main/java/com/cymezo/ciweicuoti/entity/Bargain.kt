/*
 * Carries a bargain result: a now string and a coupon id.
 */
package com.cymezo.ciweicuoti.entity

data class Bargain(
    var now: String,
    var coupon_id: Int
)
