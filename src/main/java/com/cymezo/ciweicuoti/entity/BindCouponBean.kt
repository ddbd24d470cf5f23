/*
 * Carries a list of Coupon objects as data, next to the BaseBean status fields.
 */
package com.cymezo.ciweicuoti.entity

data class BindCouponBean(
        var data: ArrayList<Coupon>
):BaseBean()
