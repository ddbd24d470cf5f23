package com.cymezo.ciweicuoti.entity

/**
 * A source of wrong questions. A negative id marks a new source that is sent by name.
 */
data class WrongSourceEntity(var id: Int, var name: String)
