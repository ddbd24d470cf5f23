/*
 * Holds a subject name together with its integer id.
 */
package com.cymezo.ciweicuoti.entity

data class AllGradeSubjectsEntity(
    var id: Int,
    var subject: String

)
