/*
 * Wraps one mutable code string in a data class.
 */
package com.cymezo.ciweicuoti.entity

data class CodeEntity(var code: String)
