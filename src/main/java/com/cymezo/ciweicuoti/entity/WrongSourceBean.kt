/*
 * Wraps a list of WrongSourceEntity items in data, extending BaseBean.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class WrongSourceBean(var data: ArrayList<WrongSourceEntity>) : BaseBean()
