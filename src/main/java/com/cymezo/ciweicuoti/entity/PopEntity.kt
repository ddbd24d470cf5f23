/*
 * Holds a string array, two ActivitiesEntity values and a text; generated equals compares the
 * array by reference.
 */
package com.cymezo.ciweicuoti.entity

data class PopEntity (

    var activities: Array<String>,
    var homepage: ActivitiesEntity,
    var vip_center: ActivitiesEntity,
    var teacher_button_text: String

)
