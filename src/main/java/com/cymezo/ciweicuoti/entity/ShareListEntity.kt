/*
 * Holds one shared list: its id, title, creation time, received count and integer question list.
 */
package com.cymezo.ciweicuoti.entity

data class ShareListEntity(
    var create_time: String,
    var id: String,
    var question_list: ArrayList<Int>,
    var received_number: Int,
    var title: String
) : BaseBean()
