/*
 * Wraps one VersionEntity in data; unlike Version2Bean, it does not extend BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class VersionBean(var data:VersionEntity)
