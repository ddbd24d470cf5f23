/*
 * Data holder for a key, a name and a mutable selection flag.
 */
package com.cymezo.ciweicuoti.entity

data class PrintBean(

    var key: String,
    var name: String,
    var isSelect: Boolean

)
