/*
 * Handles the server reply to a grade change. Success reloads user info and subjects and may show
 * a tip; otherwise it shows a failure toast.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.entity.BaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

import io.reactivex.rxjava3.functions.Consumer

class GradeSetSuccessConsumer(val isNeedShow: Boolean) : Consumer<BaseBean> {
    override fun accept(t: BaseBean) {
        if (t.success!!) {
            DataFactory.getUserInfo_2() //刷
            DataFactory.getSubject() //刷

            // isNeedShow is true only when GradeSetClickListener saw a selected subject with a
            // count above zero.
            if (isNeedShow) BaseTipBottomSheets.getTipsDialog()
                .show("温馨提示", "切换年级成功！若查看原年级错题，切换回原年级即可！",false, null, "知道了", null)
        } else {
            ToastUtils.showShort("年级设置失败")
        }
    }
}
