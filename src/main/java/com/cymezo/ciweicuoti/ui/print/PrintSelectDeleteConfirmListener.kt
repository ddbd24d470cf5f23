/*
 * Confirm button of the delete-wrong-questions tip dialog: it logs the click to both analytics
 * services, runs the activity's delete, and then closes the shared tip dialog. Cancelling does
 * nothing here.
 */
package com.cymezo.ciweicuoti.ui.print

import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.umeng.analytics.MobclickAgent

/**删除错题 确定*/
class DeleteShareListener(private val activity: PrintSelectActivity):BaseTipBottomSheets.OnDialogButtonClickListener{
    override fun onClick() {
        MobclickAgent.onEvent(Util.getContext(), "1-4-7-1")
        StatisticsSdk.clickEvent("是否删除-确认-点击",null)
        activity.deleteFun()
        BaseTipBottomSheets.tipsDialog.dismiss()
    }

    override fun onCancel() {

    }
}
