/*
 * Carries one LoginEntity as its data field, on top of BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class LoginBean(
        var data:LoginEntity
): BaseBean()
