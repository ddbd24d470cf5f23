/*
 * Pairs an integer id with a test_paper string.
 */
package com.cymezo.ciweicuoti.entity

data class WoldEntity (var id: Int,
                       var test_paper: String)
