/*
 * Adds a single string data field to everything inherited from BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class ImageGetBean(var data: String) : BaseBean()
