/*
 * Groups a grade's id and grade string with its TermEntity list and an Int count.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class GradeLocal(

		var id: Int,
		var grade: String,
		var term: ArrayList<TermEntity>,
		var count:Int
)
