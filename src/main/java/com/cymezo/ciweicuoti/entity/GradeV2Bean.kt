/*
 * Extends BaseBean, holding a mutable ArrayList of GradeV2Entity records in data.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class GradeV2Bean(

		var data: ArrayList<GradeV2Entity>
): BaseBean()
