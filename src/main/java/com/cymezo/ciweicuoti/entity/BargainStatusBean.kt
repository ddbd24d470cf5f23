/*
 * Wraps one BargainStatus as data, next to the inherited BaseBean status fields.
 */
package com.cymezo.ciweicuoti.entity

data class BargainStatusBean(var data:BargainStatus) : BaseBean()
