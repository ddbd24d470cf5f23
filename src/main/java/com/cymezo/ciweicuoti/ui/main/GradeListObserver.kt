/*
 * Whenever the grade list changes, shows the user's selected grade in the tv_g_s label, with
 * commas stripped from the grade text.
 */
package com.cymezo.ciweicuoti.ui.main

import android.widget.TextView

import androidx.lifecycle.Observer

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.GradeV2Entity
import com.cymezo.ciweicuoti.entity.UserEntity

import java.util.ArrayList

class GradeListObserver(val owner: UserInfoObserver, private val user: UserEntity) : Observer<ArrayList<GradeV2Entity>> {
    override fun onChanged(t: ArrayList<GradeV2Entity>?) {
        t?.let {
            if (it.isNotEmpty()) {
                // Only the first grade whose id equals selected_grade is used; if none matches,
                // the label keeps whatever text it had.
                it.firstOrNull { it.id == user.selected_grade }?.let { g ->
                    owner.activity.findViewById<TextView>(R.id.tv_g_s).text = g.grade.replace(",","")
                }
                // A label that reads "其他其他" after comma removal is reduced to a single "其他".
                if (owner.activity.findViewById<TextView>(R.id.tv_g_s).text == "其他其他") {
                    owner.activity.findViewById<TextView>(R.id.tv_g_s).text = "其他"
                }
            }
        }
    }
}
