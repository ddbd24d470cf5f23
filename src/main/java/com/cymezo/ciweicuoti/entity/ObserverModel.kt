/*
 * Three constants; NULL is an ordinary enum value here, not Kotlin null.
 */
package com.cymezo.ciweicuoti.entity

enum class ObserverModel {
    ADD, EDIT, NULL
}
