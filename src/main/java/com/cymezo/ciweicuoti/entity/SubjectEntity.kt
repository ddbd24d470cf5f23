/*
 * Holds one subject's id, name, picture string and count, all mutable.
 */
package com.cymezo.ciweicuoti.entity

data class SubjectEntity(
    var id: Int,
    var name: String,
    var pict: String,
    var count: Int
)
