/*
 * Extends BaseBean with one mutable data field holding DataBaseBean items.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class TagBean(
    var data: ArrayList<DataBaseBean>
) : BaseBean()
