/*
 * Wires the activity page's share button so that each click passing a 400 ms throttle goes to one
 * GetCouponButtonConsumer, built once with this setup and the dialog's view.
 */
package com.cymezo.ciweicuoti.ui.main

import android.app.Dialog
import android.view.View
import android.widget.Button
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.Util
import java.util.concurrent.TimeUnit

/**
 * 活动页：分享按钮事件
 * @property activity MainActivity
 */
class CouponShareViewSetup(val activity:MainActivity) : Util.Iview2 {
    override fun setView(view: View, dialog: Dialog) {
        val button = view.findViewById<Button>(R.id.share)
        button.clicks().throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(GetCouponButtonConsumer(this,view))
    }
}
