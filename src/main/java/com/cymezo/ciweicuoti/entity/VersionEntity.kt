/*
 * Holds a version's id, title and content, all as non-null strings.
 */
package com.cymezo.ciweicuoti.entity

data class VersionEntity(
    var version_id: String,
    var title: String,
    var content: String
)
