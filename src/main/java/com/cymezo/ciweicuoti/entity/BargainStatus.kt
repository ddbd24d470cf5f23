/*
 * Holds bargain progress: a deduction, a coupon id, the assistors, and start and current times as
 * strings.
 */
package com.cymezo.ciweicuoti.entity

data class BargainStatus(
        var deduct: Int,
        var coupon_id: Int,
        var assistor_list: ArrayList<BargainStatusList?>,
        var start_time:String,
        var now:String)
