/*
 * After a transfer is confirmed, resets the print selection: it clears isChecked if set, empties
 * checkArray and restores the print button's default label.
 */
package com.cymezo.ciweicuoti.ui.print

import android.widget.Button
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.dialog.TransferBottomSheets

class TransferListener(private val activity: PrintSelectActivity):TransferBottomSheets.OnDialogButtonClickListener{
    override fun onClick() {
        if(activity.model.isChecked.value!!){
            activity.model.isChecked.value = false
        }
        activity.model.checkArray.clear()
        activity.findViewById<Button>(R.id.btn_print).text = activity.getString(R.string.list_print)
    }

}
