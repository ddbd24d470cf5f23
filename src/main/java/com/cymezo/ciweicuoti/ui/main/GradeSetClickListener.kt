/*
 * Handles a grade picked in the grade bottom sheet. It decides whether a follow-up tip is needed,
 * closes the sheet and posts the chosen id as JSON to HttpFactory.setGrade. The reply goes to
 * GradeSetSuccessConsumer and any error to GradeSetErrorConsumer.
 */
package com.cymezo.ciweicuoti.ui.main

import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.dialog.GradeSetBottomSheets

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class GradeSetClickListener : GradeSetBottomSheets.OnDialogButtonClickListener {

    override fun onClick(choosId: Int) {
        var isNeedShow = false
        // Show the tip after switching only when some selected subject has a count
        DataFactory.subjectInfo.value?.let {
            // An empty selected list makes any return false, and a null subjectInfo value skips
            // the check, so the flag stays false in both cases.
            it.selected.any { s ->
                s.count > 0
            }.apply {
                if (this) isNeedShow = true
            }
        }
        GradeSetBottomSheets.getGradeDialog().dismiss()
        val map = HashMap<String, Int>()
        map["grade_id"] = choosId
        // The body is a single-key object, e.g. choosing id 3 sends {"grade_id":3}.
        val json = Gson().toJson(map)
        val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.setGrade(
            body,
            GradeSetSuccessConsumer(isNeedShow),
            GradeSetErrorConsumer
        )
    }

}
