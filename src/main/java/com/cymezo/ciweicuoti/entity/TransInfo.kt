/*
 * Holds width, height and path; as a plain class, equality is by identity.
 */
package com.cymezo.ciweicuoti.entity

class TransInfo(var width: Int, var height: Int, var path: String) {
    override fun toString(): String {
        return "TransInfo(width=$width, height=$height, intArray=$path)"
    }
}
