/*
 * Pairs two integer positions with an ObserverModel tag; every field is mutable.
 */
package com.cymezo.ciweicuoti.entity

data class ObserverBean(
    var position_1: Int,
    var position_2: Int,
    var model: ObserverModel
)
