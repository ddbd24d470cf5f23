/*
 * Extends BaseBean with one mutable data field holding a PathData.
 */
package com.cymezo.ciweicuoti.entity

data class UploadBackBean(
    var data: PathData
) : BaseBean()
