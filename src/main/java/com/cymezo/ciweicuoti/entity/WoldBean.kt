/*
 * Wraps one WoldEntity as the data payload of a BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class WoldBean (var data: WoldEntity): BaseBean()
