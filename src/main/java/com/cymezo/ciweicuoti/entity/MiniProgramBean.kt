/*
 * Carries six mutable, non-null string fields as one value object.
 */
package com.cymezo.ciweicuoti.entity

data class MiniProgramBean(
    var id:String,
    var path:String,
    var title:String,
    var url:String,
    var text:String,
    var imageUrl:String
)
