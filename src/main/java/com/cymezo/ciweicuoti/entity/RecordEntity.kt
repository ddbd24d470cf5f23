/*
 * Mutable data holder for one record: an integer id with name, time and link strings.
 */
package com.cymezo.ciweicuoti.entity

data class RecordEntity(
    var id: Int,
    var name: String,
    var time: String,
    var link: String
)
