/*
 * Sets up a dialog whose share button sends a WeChat friends link, made from
 * Constants.COUPON_SHARE plus the current DataFactory.coupon_id, and then closes the dialog.
 * Tapping outside the dialog also closes it.
 */
package com.cymezo.ciweicuoti.ui.main

import android.app.Dialog
import android.view.View
import android.widget.Button
import cn.sharesdk.wechat.friends.Wechat
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.ShareUtils
import com.cymezo.ciweicuoti.utils.Util
import java.util.concurrent.TimeUnit

object BargainDialogView : Util.Iview2 {
    override fun setView(view: View, dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        val button = view.findViewById<View>(R.id.share_button)
        button.clicks()
            .throttleFirst(350L, TimeUnit.MILLISECONDS)
            .subscribe {
                ShareUtils.share2WxUrl(Wechat.NAME, Constants.COUPON_SHARE + DataFactory.coupon_id)
                dialog.dismiss()
            }
    }
}
