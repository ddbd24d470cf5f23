/*
 * Groups subjects into selected and unselected lists alongside a separate count.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class SubjectSoN(
    var count: Int,
    var selected: ArrayList<SubjectEntity>,
    var unselected: ArrayList<SubjectEntity>
)
