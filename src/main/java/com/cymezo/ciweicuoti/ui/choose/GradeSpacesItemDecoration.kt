package com.cymezo.ciweicuoti.ui.choose

import com.cymezo.ciweicuoti.utils.SpacesRightItemDecoration

/** Grade and book grids of [span] columns: 10 dp right of each cell but the last column, and below. */
class GradeSpacesItemDecoration(span: Int) : SpacesRightItemDecoration(span, 10)
