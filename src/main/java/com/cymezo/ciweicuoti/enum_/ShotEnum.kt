/*
 * Two constants, EDIT and CROP, with no fields or behaviour of their own.
 */
package com.cymezo.ciweicuoti.enum_

enum class ShotEnum {
    EDIT,
    CROP
}
