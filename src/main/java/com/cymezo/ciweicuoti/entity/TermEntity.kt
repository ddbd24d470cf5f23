/*
 * Holds a term's id and text; count defaults to zero when omitted.
 */
package com.cymezo.ciweicuoti.entity

data class TermEntity(
    var id: Int,
    var term: String,
    var count: Int = 0
)
