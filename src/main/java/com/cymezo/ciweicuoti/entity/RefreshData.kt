/*
 * Holds a list of Int arrays and a picture string; data-class equality compares the inner arrays
 * by reference.
 */
package com.cymezo.ciweicuoti.entity

data class RefreshData(
    var diagram: ArrayList<Array<Int>>,
    var picture: String
)
