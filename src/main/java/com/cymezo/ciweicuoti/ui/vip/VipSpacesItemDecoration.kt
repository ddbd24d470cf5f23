package com.cymezo.ciweicuoti.ui.vip

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the horizontal package cards: 8dp between cards, none after the last.
 */
class VipSpacesItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, if (last) 0 else (8 * view.resources.displayMetrics.density).toInt(), 0)
    }
}
