/*
 * Holds a single mask string, which MaskBean carries as its data.
 */
package com.cymezo.ciweicuoti.entity

data class MaskEntity(var mask: String)
