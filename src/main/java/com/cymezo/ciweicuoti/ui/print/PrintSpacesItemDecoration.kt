package com.cymezo.ciweicuoti.ui.print

import com.cymezo.ciweicuoti.ui.manage.SmSpacesItemDecoration

/** The filter lists (type: 0 time, 1 sources, 2 mastery) are all spaced like the subject grid. */
class PrintSpacesItemDecoration(type: Int) : SmSpacesItemDecoration()
