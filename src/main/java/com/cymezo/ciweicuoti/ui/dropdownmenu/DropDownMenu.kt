package com.cymezo.ciweicuoti.ui.dropdownmenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The filter bar of the older print-select layout; only its view binding names it. */
class DropDownMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
