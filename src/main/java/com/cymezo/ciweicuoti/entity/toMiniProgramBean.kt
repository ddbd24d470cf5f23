/*
 * Pairs two strings, an id and a path, as mutable data-class properties.
 */
package com.cymezo.ciweicuoti.entity

data class toMiniProgramBean(
    var id: String,
    var path: String
)
