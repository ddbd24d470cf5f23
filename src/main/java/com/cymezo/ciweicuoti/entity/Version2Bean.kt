/*
 * Wraps one non-null Version2Entity in data and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class Version2Bean(var data:Version2Entity):BaseBean()
