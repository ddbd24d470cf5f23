/*
 * Extends BaseBean and carries a mutable ArrayList of GradeEntity items as data.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class GradeBean(

		var data:ArrayList<GradeEntity>
): BaseBean()
