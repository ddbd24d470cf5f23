/*
 * Wraps one mutable url string in a data class.
 */
package com.cymezo.ciweicuoti.entity

data class UrlEntity(var url: String)
