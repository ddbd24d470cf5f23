/*
 * Extends BaseBean with a PopEntity payload held in the mutable data field.
 */
package com.cymezo.ciweicuoti.entity

data class PopBean(
    var data: PopEntity
):BaseBean()
