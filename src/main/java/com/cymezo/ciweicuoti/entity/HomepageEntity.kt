/*
 * Pairs two strings, text and button, with no defaults or validation.
 */
package com.cymezo.ciweicuoti.entity

data class HomepageEntity (
        var text:String,
        var button:String
)
