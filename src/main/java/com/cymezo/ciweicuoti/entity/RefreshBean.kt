/*
 * Wraps one RefreshData value in its data property.
 */
package com.cymezo.ciweicuoti.entity

data class RefreshBean(
    var data: RefreshData
)
