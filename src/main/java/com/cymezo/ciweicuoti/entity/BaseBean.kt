/*
 * Provides the nullable success, error_code and error_message fields that the bean subclasses here
 * inherit.
 */
package com.cymezo.ciweicuoti.entity

open class BaseBean {
  var success: Boolean? = null
  var error_code: Int? = null
  var error_message: String? = null
}
