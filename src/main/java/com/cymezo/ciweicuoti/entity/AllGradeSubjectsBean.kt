/*
 * Response extending BaseBean whose data maps string keys to lists of AllGradeSubjectsEntity.
 */
package com.cymezo.ciweicuoti.entity

data class AllGradeSubjectsBean(var data:Map<String,ArrayList<AllGradeSubjectsEntity>>):BaseBean()
