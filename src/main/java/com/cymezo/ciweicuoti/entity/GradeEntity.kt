/*
 * Pairs a numeric id with a grade string as a mutable data class.
 */
package com.cymezo.ciweicuoti.entity

data class GradeEntity(

		var id:Int,
		var grade:String
)
