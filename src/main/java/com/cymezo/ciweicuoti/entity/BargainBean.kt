/*
 * Wraps one Bargain in a data field on top of BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class BargainBean(
    var data: Bargain
) : BaseBean()
