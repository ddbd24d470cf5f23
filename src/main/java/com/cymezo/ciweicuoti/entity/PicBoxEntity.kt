/*
 * Holds a list of integer arrays, nullable type strings and an md5 string.
 */
package com.cymezo.ciweicuoti.entity

data class PicBoxEntity(
    var diagram: ArrayList<Array<Int>>,
    var types: ArrayList<String>?,
    var md5:String
)
