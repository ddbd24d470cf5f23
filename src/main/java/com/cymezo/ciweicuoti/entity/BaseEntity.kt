/*
 * Carries an untyped, string-keyed map as data, next to the BaseBean status fields.
 */
package com.cymezo.ciweicuoti.entity

data class BaseEntity(
  var data:HashMap<String,Any>
):BaseBean()
