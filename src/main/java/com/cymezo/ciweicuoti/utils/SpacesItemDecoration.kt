package com.cymezo.ciweicuoti.utils

/** The same decoration as SpacesRightItemDecoration(num, size). */
typealias SpacesItemDecoration = SpacesRightItemDecoration
