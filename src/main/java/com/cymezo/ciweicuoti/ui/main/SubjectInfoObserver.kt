/*
 * Keeps the main screen's subject list in step with DataFactory's selected subjects. When
 * selection data arrives, it uses that data and stops watching the full subject list. When the
 * data is null, it falls back to observing subjectAllInfo through SubjectAllInfoObserver. Either
 * way, a trailing "科目管理" entry is ensured, and the book RecyclerView's adapter is created on first
 * use or refreshed after that.
 */
package com.cymezo.ciweicuoti.ui.main

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.entity.SubjectSoN

class SubjectInfoObserver(val activity: MainActivity) : Observer<SubjectSoN> {
    /**
     * Lazy and held in one field, so removeObserver and observe always refer to the same instance.
     */
    private val allInfoObserver by lazy { SubjectAllInfoObserver(this) }
    override fun onChanged(t: SubjectSoN?) {
        t?.let {
            DataFactory.subjectAllInfo.removeObserver(allInfoObserver)
            activity.model.subjectData.apply {
                clear()
                addAll(it.selected)
            }
        } ?: DataFactory.subjectAllInfo.observe(activity, allInfoObserver)

        // Append the subject-management entry once at the end of the list
        if (activity.model.subjectData.all { it!!.name != "科目管理" }) activity.model.subjectData.add(
            SubjectEntity(
                -99,
                "科目管理",
                "",
                0
            )
        )

        activity.apply {
            if (activity.findViewById<RecyclerView>(R.id.recycler_book).adapter == null) {
                findViewById<RecyclerView>(R.id.recycler_book).adapter = BookQuickAdapter(model.subjectData).apply {
                    setOnItemClickListener(SubjectItemClickListener(this@SubjectInfoObserver))
                }
                // The 200 ms delay gives the newly adapted RecyclerView time to lay out before
                // FirstItemViewRunnable looks for position 0.
                findViewById<RecyclerView>(R.id.recycler_book).postDelayed(
                    FirstItemViewRunnable(this@SubjectInfoObserver),
                    200
                )
            } else {
                findViewById<RecyclerView>(R.id.recycler_book).adapter?.notifyDataSetChanged()
            }
        }
    }
}
