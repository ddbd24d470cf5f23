/*
 * Looks up the view at adapter position 0 in the book RecyclerView and appends it to the
 * activity's arrayList.
 */
package com.cymezo.ciweicuoti.ui.main

import androidx.recyclerview.widget.RecyclerView

import com.cymezo.ciweicuoti.R

class FirstItemViewRunnable(val owner: SubjectInfoObserver) : Runnable {
    override fun run() {
        var first = owner.activity.findViewById<RecyclerView>(R.id.recycler_book).layoutManager!!.findViewByPosition(0)
        // Nothing is added when position 0 is not currently laid out, since findViewByPosition
        // then returns null.
        first?.let { owner.activity.arrayList.add(it) }
    }
}
