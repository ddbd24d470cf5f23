/*
 * On the tip sheet's confirm button, dismisses the shared sheet and opens permission settings for
 * the current activity; cancel does nothing.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.utils.JumpPermissionManagement
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

class PermissionSettingsListener : BaseTipBottomSheets.OnDialogButtonClickListener{
    override fun onClick() {
        BaseTipBottomSheets.getTipsDialog().dismiss()
        JumpPermissionManagement.GoToSetting(App.currActivity!!.get()!!)
    }

    override fun onCancel() {

    }
}
