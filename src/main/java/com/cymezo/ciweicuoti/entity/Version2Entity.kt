/*
 * Wraps one mutable version string in a data class.
 */
package com.cymezo.ciweicuoti.entity

data class Version2Entity(var version: String)
