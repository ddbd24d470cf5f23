/*
 * Carries one CodeEntity as data, next to the BaseBean status fields.
 */
package com.cymezo.ciweicuoti.entity

data class CodeBean(
    var data:CodeEntity
):BaseBean()
