/*
 * Confirms the grade dialog on the print-select screen: it closes the dialog, reloads wrong
 * questions and subjects, and clears the current selection so the print button shows its default
 * label.
 */
package com.cymezo.ciweicuoti.ui.print

import android.widget.Button
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.dialog.ChangeSetBottomSheets

class ChangeGradeListener(private val activity: PrintSelectActivity): ChangeSetBottomSheets.OnDialogButtonClickListener{
    override fun onClick(choosId: Int) {
        DataFactory.getGradeArray_2()
        StatisticsSdk.clickEvent("错错题本-批量编辑-选好了-点击", null)
        ChangeSetBottomSheets.gradeDialog.dismiss()
        activity.model.getWrongQuestion()
        DataFactory.getSubject()
        // isChecked must already hold a value, because the !! throws on null; it is only written
        // back when true.
        if(activity.model.isChecked.value!!){
            activity.model.isChecked.value = false
        }
        activity.model.checkArray.clear()
        activity.findViewById<Button>(R.id.btn_print).text = activity.getString(R.string.list_print)
    }
}
