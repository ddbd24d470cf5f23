/*
 * Tip bottom sheet listener: confirming dismisses the shared tips dialog from BaseTipBottomSheets,
 * and cancelling does nothing.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

class DeleteSubjectItemListener : BaseTipBottomSheets.OnDialogButtonClickListener {
    override fun onClick() {
        BaseTipBottomSheets.getTipsDialog().dismiss()
    }

    override fun onCancel() {

    }
}
