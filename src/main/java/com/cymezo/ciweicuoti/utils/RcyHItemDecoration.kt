package com.cymezo.ciweicuoti.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** [space] px right of every item of a horizontal list but the last. */
class RcyHItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0 && position < state.itemCount - 1) outRect.right = space
    }
}
