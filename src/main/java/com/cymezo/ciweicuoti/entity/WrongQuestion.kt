/*
 * Holds one wrong question: stem, answer and note text with matching path lists, plus degree,
 * subject, tag ids and a nullable types string.
 */
package com.cymezo.ciweicuoti.entity

data class WrongQuestion (var id: Int,
                          var stem_content: String,
                          var answer_content: String,
                          var note_content: String,
                          var stem_path: ArrayList<String>,
                          var answer_path: ArrayList<String>,
                          var note_path: ArrayList<String>,
                          var degree: Int,
                          var subject: Int,
                          var tags: ArrayList<Int>,
                          var types: String?,
                          var stem_deleted: ArrayList<String> = ArrayList(),
                          var answer_deleted: ArrayList<String> = ArrayList())
