/*
 * Groups three Int lists with three separate count fields; nothing here keeps any count equal to
 * its list's size.
 */
package com.cymezo.ciweicuoti.entity

data class ReviewDataEntity(
    var future_review: ArrayList<Int>,
    var future_review_count: Int,
    var reviewed_count: Int,
    var reviewed_list: ArrayList<Int>,
    var today_review: ArrayList<Int>,
    var today_review_count: Int
)
