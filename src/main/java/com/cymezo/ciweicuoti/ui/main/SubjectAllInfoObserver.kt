/*
 * Fills the subject list from the full subject set, then refreshes the book RecyclerView.
 * SubjectInfoObserver attaches it only when it has no selection data.
 */
package com.cymezo.ciweicuoti.ui.main

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.SubjectEntity

class SubjectAllInfoObserver(val owner: SubjectInfoObserver) : Observer<ArrayList<SubjectEntity>> {
    override fun onChanged(t: ArrayList<SubjectEntity>?) {
        owner.activity.model.subjectData.apply {
            clear()
            // t!! throws if the LiveData emits null.
            addAll(t!!)
            // The subject-management entry stays last, as SubjectInfoObserver adds it.
            add(SubjectEntity(-99, "科目管理", "", 0))
        }
        owner.activity.findViewById<RecyclerView>(R.id.recycler_book).adapter?.notifyDataSetChanged()
    }
}
