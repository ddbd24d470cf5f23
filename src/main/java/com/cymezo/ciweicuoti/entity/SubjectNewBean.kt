/*
 * Extends BaseBean with one mutable data field holding a SubjectNewData.
 */
package com.cymezo.ciweicuoti.entity

data class SubjectNewBean(
    var data: SubjectNewData
) : BaseBean()
