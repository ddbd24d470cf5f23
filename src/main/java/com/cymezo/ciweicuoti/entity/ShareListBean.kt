/*
 * Wraps a list of ShareListEntity items in its data field and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class ShareListBean(var data: ArrayList<ShareListEntity>):BaseBean()
