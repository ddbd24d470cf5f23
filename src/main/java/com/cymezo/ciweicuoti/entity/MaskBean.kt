/*
 * Carries one MaskEntity as its data field, on top of BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class MaskBean(var data: MaskEntity) : BaseBean()
