/*
 * Links an index and a cache name to an ObserverBean, which may be null.
 */
package com.cymezo.ciweicuoti.entity

data class ObserverBmp(
    var index: Int,
    var cacheName: String,
    var model: ObserverBean?
)
