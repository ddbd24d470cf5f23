/*
 * Holds screen state: a change flag that starts false, and a mutable subject list.
 */
package com.cymezo.ciweicuoti.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cymezo.ciweicuoti.entity.SubjectEntity

class MainViewModel : ViewModel() {
    val isDoChange = MutableLiveData(false)
    val subjectData = ArrayList<SubjectEntity>()
}
