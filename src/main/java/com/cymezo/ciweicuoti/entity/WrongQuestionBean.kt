/*
 * Wraps a list of WrongQuestionEntity items as a BaseBean's data payload.
 */
package com.cymezo.ciweicuoti.entity

data class WrongQuestionBean (var data: ArrayList<WrongQuestionEntity>): BaseBean()
