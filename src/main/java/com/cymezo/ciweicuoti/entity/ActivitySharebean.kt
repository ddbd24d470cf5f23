/*
 * Share content made of a title, subtitle, image and link, all mutable strings.
 */
package com.cymezo.ciweicuoti.entity

data class ActivitySharebean(var title:String,var subtitle:String,var img:String,var url:String)
