/*
 * Fills the get-coupon dialog. It sets up a close button, a throttled button2 that sets
 * activity.is_in_share and opens the share bottom sheet, and a recycler list of the given coupons.
 * button2 is also stored as activity.temp_button.
 */
package com.cymezo.ciweicuoti.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.Coupon
import com.cymezo.ciweicuoti.utils.RcyItemDecoration
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import java.util.concurrent.TimeUnit

internal class GetCouponDialogView(private val activity: MainActivity, private val coupon: ArrayList<Coupon>) :
    Util.Iview2 {
    @SuppressLint("CheckResult")
    override fun setView(view: View, dialog: Dialog) {
        val close = view.findViewById<Button>(R.id.close)
        // Closes on every tap, with no throttling, unlike button2.
        close.setOnClickListener { dialog.dismiss() }
        val button = view.findViewById<Button>(R.id.button2)
        button.clicks()
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only the first click in each 400 ms window sets the flag and opens the share
                // sheet.
                activity.is_in_share = true
                ShareSetBottomSheets.getShareDialog().show(activity, object : ShareSetBottomSheets.ShareBackListener {
                    override fun onShowSuccess() {}
                })
            }
        // Stored when the view is set up, before any click, so the activity holds this dialog's
        // button from then on.
        activity.temp_button = button
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        // The decoration receives the 16 dp spacing in pixels together with the coupon count.
        val itemDecoration = RcyItemDecoration(
            Util.dp2Px(16), coupon.size
        )
        recyclerView.addItemDecoration(itemDecoration)
        // The adapter is built on the activity, so it works with the same coupon list that was
        // passed to this view.
        recyclerView.adapter = activity.CouponQuickAdapter(coupon)
    }
}
