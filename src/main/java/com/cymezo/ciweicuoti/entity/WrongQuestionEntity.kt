/*
 * Holds one wrong-question record as a mutable data class, where the stem, answer and note each
 * carry text plus a path list and a picture list of strings.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

/**
 * Every property is a non-null var, and only tags and types have defaults, so callers may leave
 * those two out.
 */
data class WrongQuestionEntity(
    var id: Int,
    var answer_content: String,
    var answer_path: ArrayList<String>,
    var answer_pict: ArrayList<String>,
    var black_and_white: ArrayList<String>,
    var create_time: String,
    var degree: Int,
    var note_content: String,
    var note_path: ArrayList<String>,
    var note_pict: ArrayList<String>,
    var stem_content: String,
    var stem_path: ArrayList<String>,
    var stem_pict: ArrayList<String>,
    var subject: String,
    var wrong_time: Int,

    //单项标签
    var tags: ArrayList<Int> = arrayListOf(),
    //综合类别
    var types: String = ""
)
