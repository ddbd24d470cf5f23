/*
 * Wraps a string array; data-class equality compares the array by reference, not contents.
 */
package com.cymezo.ciweicuoti.entity

data class PathData(
    var path: Array<String>
)
