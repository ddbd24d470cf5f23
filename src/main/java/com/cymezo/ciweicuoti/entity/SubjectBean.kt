package com.cymezo.ciweicuoti.entity

/**
 * Wraps one SubjectSoN object in its data field and extends BaseBean.
 */
data class SubjectBean(var data: SubjectSoN):BaseBean() {

}
