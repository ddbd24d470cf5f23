/*
 * Wraps a single non-null VipData in data and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class VipWorkBean(
    var data: VipData
): BaseBean()
