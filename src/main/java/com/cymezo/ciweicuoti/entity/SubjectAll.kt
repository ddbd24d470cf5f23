/*
 * Wraps a list of SubjectEntity items in its data field and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class SubjectAll(var data: ArrayList<SubjectEntity>) : BaseBean() {

}
