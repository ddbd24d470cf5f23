/*
 * When the observed Unit signal arrives, wires the view's button2 and stores that button on the
 * activity as temp_button. After that, the button shows the share bottom sheet and sets
 * is_in_share, handling at most one click per 400 ms.
 */
package com.cymezo.ciweicuoti.ui.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

class GetCouponButtonConsumer(private val outer: CouponShareViewSetup, private val view: View) : Consumer<Unit>{
    @SuppressLint("CheckResult")
    override fun accept(t: Unit?) {
        // The activity comes from the CouponShareViewSetup passed in; its is_in_share and
        // temp_button are written below.
        val activity = outer.activity
        val button = view.findViewById<Button>(R.id.button2)
        button.clicks()
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .subscribe {
                // The flag is set before the sheet is shown, and onShowSuccess is empty, so
                // nothing else runs after showing.
                activity.is_in_share = true
                ShareSetBottomSheets.getShareDialog().show(activity, object : ShareSetBottomSheets.ShareBackListener {
                    override fun onShowSuccess() {
                    }
                })
            }
        activity.temp_button = button
    }
}
