/*
 * Grade record with id and grade string plus Int problem_count and weight fields.
 */
package com.cymezo.ciweicuoti.entity

data class GradeV2Entity(

		var id: Int,
		var grade: String,
		var problem_count:Int,
		var weight: Int
)
