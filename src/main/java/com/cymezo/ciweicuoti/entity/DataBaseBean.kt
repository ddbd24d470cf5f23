package com.cymezo.ciweicuoti.entity

/**
 * An id and a name: a tag, or an entry of a filter list. id -1 marks the "add" or "all" entry.
 */
data class DataBaseBean(var id: Int, var name: String)
