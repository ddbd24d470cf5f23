/*
 * Holds three strings for one sidebar entry: image URL, entrance_name and web URL.
 */
package com.cymezo.ciweicuoti.entity

data class SideBarEntity(var img_url: String, var  entrance_name: String, var  web_url: String){

}
