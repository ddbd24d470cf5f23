/*
 * Pairs a two-level Float array of coords with an oss_name string; the generated equals compares
 * the arrays by reference, not by content.
 */
package com.cymezo.ciweicuoti.entity

data class ShotBoxEntity(var coords: Array<Array<Float>>, var oss_name: String){

}
