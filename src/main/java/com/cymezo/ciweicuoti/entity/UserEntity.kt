/*
 * Holds a user's profile as seventeen mutable properties; being a data class, its equality, copy
 * and toString cover all of them.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

/**
 * Only coupon, coupon_overdue, birthday and area may be null, so readers must null-check those
 * four.
 */
data class UserEntity(
    var info: Int,
    var avatar: String,
    var mobile: String,
    var province: String,
    var school: String,
    var nickname: String,
    var vip: Int,
    var wechat: Boolean,
    var selected_grade: Int,
    var vip_expire_time: String,
    var vip_first: Boolean,
    var coupon: ArrayList<Coupon>?,
    var coupon_overdue: ArrayList<Coupon>?,
    var birthday: String?,
    var area: String?,
    var gender: Int,
    var is_teacher: Boolean
)
