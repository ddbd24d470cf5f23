/*
 * Shows an update prompt when the server reports a version different from the one the user last
 * dismissed. Confirming closes the prompt and passes the app's package id to
 * GoToScoreUtils.goToMarket. Cancelling stores version_id in SPUtils under "version", so this
 * check skips the same version afterwards.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.entity.VersionBean
import com.cymezo.ciweicuoti.utils.GoToScoreUtils
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import io.reactivex.rxjava3.functions.Consumer

/**
 * APP 版本检测 点击事件逻辑处理类
 * @property activity MainActivity
 */
class VersionConsumer(private val activity: MainActivity) : Consumer<VersionBean> {
    override fun accept(bean_data: VersionBean) {
        // A null data skips the prompt, and so does a stored id equal to version_id.
        if (bean_data.data != null && SPUtils.getInstance().getString("version") != bean_data.data!!.version_id) {
            BaseTipBottomSheets.tipsDialog.show(
                bean_data.data!!.title,
                bean_data.data!!.content,
                true,
                "不再提示", "前往更新", object : BaseTipBottomSheets.OnDialogButtonClickListener {
                    override fun onClick() {
                        BaseTipBottomSheets.tipsDialog.dismiss()
                        GoToScoreUtils.goToMarket(activity, "com.cymezo.ciweicuoti")
                    }

                    override fun onCancel() {
                        SPUtils.getInstance().put("version", bean_data.data!!.version_id)
                    }
                })
        }
    }
}
