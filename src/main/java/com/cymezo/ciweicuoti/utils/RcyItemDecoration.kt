package com.cymezo.ciweicuoti.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * [space] px below every item but the last; in a grid of [count] columns also [space] px right
 * of every cell but the last of its row.
 */
class RcyItemDecoration(private val space: Int, private val count: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        if (position < state.itemCount - 1) outRect.bottom = space
        if (parent.layoutManager is GridLayoutManager && count > 0 && position % count != count - 1) {
            outRect.right = space
        }
    }
}
