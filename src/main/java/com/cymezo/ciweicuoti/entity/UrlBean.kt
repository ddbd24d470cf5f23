/*
 * Extends BaseBean with one mutable data field holding a UrlEntity.
 */
package com.cymezo.ciweicuoti.entity

data class UrlBean(
    var data: UrlEntity
) : BaseBean()
