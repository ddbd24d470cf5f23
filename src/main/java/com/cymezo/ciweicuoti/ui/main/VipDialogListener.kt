/*
 * On the tip sheet's confirm button, dismisses the shared sheet and starts VipShopActivity from
 * the owning consumer's activity; cancel does nothing.
 */
package com.cymezo.ciweicuoti.ui.main

import android.content.Intent

import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

class VipDialogListener(val owner: InitViewClickConsumer) : BaseTipBottomSheets.OnDialogButtonClickListener {
    override fun onClick() {
        BaseTipBottomSheets.getTipsDialog().dismiss()
        owner.activity.startActivity(
            Intent(owner.activity, VipShopActivity::class.java)
        )
    }

    override fun onCancel() {

    }

}
