/*
 * Handles the reply to a coupon share. On success it shows a toast pointing to the member shop and
 * calls DataFactory.getOnlyUserInfo(); otherwise it shows a failure toast.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.entity.BaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import io.reactivex.rxjava3.functions.Consumer

object CouponShareSuccessConsumer : Consumer<BaseBean> {
    override fun accept(it: BaseBean) {
        // A null success flag throws NullPointerException here.
        if (it.success!!) {
            ToastUtils.showShort("分享成功！可在会员商城查看优惠券")
            DataFactory.getOnlyUserInfo()
        } else {
            ToastUtils.showShort("分享失败")
        }
    }
}
