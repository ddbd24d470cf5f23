package com.cymezo.ciweicuoti.entity

/** The subject just created. */
data class SubjectNewData(var id: Int, var name: String)
