/*
 * Confirm and cancel actions for deleting the tag at a given list position. Confirming closes the
 * tip dialog, asks DataFactory to delete that tag's id and drops the id from the model's selected
 * tags; cancelling only closes the dialog.
 */
package com.cymezo.ciweicuoti.ui.print

import com.cymezo.ciweicuoti.entity.DataBaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

class TagDeleteListener(private val list:ArrayList<DataBaseBean>,private val position: Int,private val activity: PrintSelectActivity):BaseTipBottomSheets.OnDialogButtonClickListener{
    override fun onClick() {
        BaseTipBottomSheets.tipsDialog.dismiss()
        DataFactory.deleteUserTags(list[position].id)
        if(activity.model.tags.contains(list[position].id)){
            activity.model.tags.remove(list[position].id)
        }
    }
    override fun onCancel() {
        BaseTipBottomSheets.tipsDialog.dismiss()
    }
}
