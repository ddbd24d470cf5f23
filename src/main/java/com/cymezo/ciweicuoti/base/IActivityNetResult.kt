/*
 * Callback interface that reports a single boolean result through reBack.
 */
package com.cymezo.ciweicuoti.base

interface IActivityNetResult {
    fun reBack(boolean: Boolean)
}
