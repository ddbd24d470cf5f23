/*
 * Carries a list of VipEntity items in data and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class VipBean(
    var data: ArrayList<VipEntity>
):BaseBean()
