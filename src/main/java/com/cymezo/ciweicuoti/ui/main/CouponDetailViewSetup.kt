/*
 * Fills a coupon dialog: close dismisses it, the throttled share button flags the activity as
 * sharing and opens the share sheet, and the card shows the first coupon.
 */
package com.cymezo.ciweicuoti.ui.main

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.Coupon
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import java.util.concurrent.TimeUnit

//优惠券弹窗设置
class CouponDetailViewSetup(private val activity:MainActivity,private val coupon:ArrayList<Coupon>) : Util.Iview2 {
    override fun setView(view: View, dialog: Dialog) {
        view.findViewById<Button>(R.id.close).setOnClickListener { dialog.dismiss() }
        val button = view.findViewById<Button>(R.id.share)
        // Taps at 0, 150 and 450 ms open the sheet twice, because throttleFirst drops any tap
        // within 400 ms of an accepted one.
        button.clicks().throttleFirst(400, TimeUnit.MILLISECONDS).subscribe {
            activity.is_in_share = true
            ShareSetBottomSheets.shareDialog.show(
                activity,object : ShareSetBottomSheets.ShareBackListener{
                    override fun onShowSuccess() {}
                })
        }
        activity.temp_button = button
        val coupons: View = view.findViewById(R.id.view)
        val money: TextView = coupons.findViewById(R.id.tv_money)
        val time: TextView = coupons.findViewById(R.id.tv_time)
        // Only the first coupon is shown, and an empty list throws here.
        money.text = coupon[0].deduct.toString()
        // A usable value of 7 displays as 7天可用.
        time.text = "${coupon[0].usable}天可用"
    }
}
