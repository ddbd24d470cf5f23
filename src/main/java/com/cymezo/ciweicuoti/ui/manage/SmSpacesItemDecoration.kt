package com.cymezo.ciweicuoti.ui.manage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ciweicuoti.utils.Util

/**
 * Subject and filter grids: 10 dp below every cell, and right of every cell but the last
 * column of the grid's own span count (any cell when the list is not a grid).
 */
open class SmSpacesItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 0
        val lastColumn = span > 0 && (position + 1) % span == 0
        outRect.set(0, 0, if (lastColumn) 0 else Util.dp2Px(10), Util.dp2Px(10))
    }
}
