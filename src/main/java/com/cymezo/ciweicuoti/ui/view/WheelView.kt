package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.widget.NumberPicker

/** One wheel of the pickers: shows its items by their text and reports the chosen position. */
class WheelView(context: Context) : NumberPicker(context) {

    var data: List<*> = emptyList<Any>()
        private set

    val currentPosition: Int
        get() = value

    val currentItem: Any
        get() = data.getOrNull(value) ?: ""

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    fun setData(items: List<*>, position: Int) {
        data = items
        displayedValues = null
        minValue = 0
        maxValue = maxOf(items.size - 1, 0)
        displayedValues = if (items.isEmpty()) arrayOf("") else Array(items.size) { items[it].toString() }
        value = position.coerceIn(0, maxValue)
        wrapSelectorWheel = false
    }
}
