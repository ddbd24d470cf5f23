/*
 * Wraps one ReviewDataEntity as data, extending BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class ReviewDataBean(
    var data: ReviewDataEntity
): BaseBean()
