/*
 * Data holder for an image, a link, a seed and a view string.
 */
package com.cymezo.ciweicuoti.entity

data class ActivitiesEntity(
    var img:String,var url:String,var seed:String,var view:String
)
