/*
 * Shows the coupon progress dialog once a successful status reply arrives. setView pads the helper
 * list, stores coupon_id in DataFactory for later share links, and shows the discount, the helper
 * row and the remaining time. It also picks the share button's behaviour from whether the list was
 * already full. The dialog is kept on the activity as temp_dialog.
 */
package com.cymezo.ciweicuoti.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.wechat.friends.Wechat
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.BargainStatusBean
import com.cymezo.ciweicuoti.entity.BargainStatusList
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.RcyHItemDecoration
import com.cymezo.ciweicuoti.utils.ShareUtils
import com.cymezo.ciweicuoti.utils.SizeLabel
import com.cymezo.ciweicuoti.utils.Util
import io.reactivex.rxjava3.functions.Consumer
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Needs MainActivity, because it stores the dialog in temp_dialog and builds the helper list
 * adapter with activity.CouponShareQuickAdapter.
 */
class CouponDialogConsumer(private val activity: MainActivity) :
    Consumer<BargainStatusBean> {
    @SuppressLint("SimpleDateFormat", "CheckResult")
    override fun accept(bean: BargainStatusBean) {
        // A null success flag throws NullPointerException here, and a false one shows no dialog at
        // all.
        if (bean.success!!) {
            activity.temp_dialog =
                Util.showD(activity, R.layout.coupon_layout_4, object :
                    Util.Iview2 {
                    @SuppressLint("SetTextI18n", "SimpleDateFormat", "CheckResult")
                    override fun setView(view: View, dialog: Dialog) {
                        // Pad the helper list to six slots; the coupon is complete when no padding is needed
                        var row = 6 - bean.data.assistor_list.size
                        var is_full = true
                        while (row > 0) {
                            var user: BargainStatusList? = null
                            // The nulls go into the bean's own list, so it is changed in place
                            // before it reaches the adapter.
                            bean.data.assistor_list.add(user)
                            row--
                            is_full = false
                        }
                        // Must be set before either share path runs, since the share URL reads
                        // DataFactory.coupon_id when the user clicks.
                        DataFactory.coupon_id = bean.data.coupon_id
                        dialog.setCanceledOnTouchOutside(true)
                        val imageView = view.findViewById<ImageView>(R.id.imageView3)
                        imageView.setImageResource(R.mipmap.coupon_4_s)
                        val linearLayout10 =
                            view.findViewById<LinearLayout>(R.id.linearLayout10)
                        linearLayout10.visibility = View.VISIBLE
                        // This row opens VipShopActivity with coupon_pay=true and handles at most
                        // one click per 400 ms.
                        linearLayout10.clicks()
                            .throttleFirst(400L, TimeUnit.MILLISECONDS)
                            .subscribe {
                                activity.startActivity(
                                    Intent(activity, VipShopActivity::class.java).putExtra("coupon_pay", true)
                                )
                            }
                        val tv_money = view.findViewById<TextView>(R.id.tv_money)
                        tv_money.visibility = View.VISIBLE
                        // The amount shown is deduct divided by 100; for example, 1500 displays as
                        // 15. SizeLabel(24) is passed as the tag handler for the custom size tag.
                        tv_money.text = HtmlCompat.fromHtml(
                            "<font size='24'>现已优惠</font><font size='36px'><size>" + bean.data.deduct / 100 + "</size></font><font size='24'>元</font>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                            null,
                            SizeLabel(24)
                        )
                        val recyclerView2 =
                            view.findViewById<RecyclerView>(R.id.recyclerView2)
                        recyclerView2.addItemDecoration(RcyHItemDecoration(Util.dp2Px(8)))
                        recyclerView2.layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        recyclerView2.visibility = View.VISIBLE
                        // A full list turns the share button into a success image that opens the
                        // VIP shop. Otherwise the button shares the link to WeChat and closes the
                        // dialog.
                        if (is_full) {
                            val share_button =
                                view.findViewById<ImageButton>(R.id.share_button)
                            share_button.setImageResource(R.mipmap.coupon_success)
                            share_button.clicks()
                                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                                .subscribe {
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            VipShopActivity::class.java
                                        ).putExtra("coupon_pay", true)
                                    )
                                }
                        } else {
                            val shareButton = view.findViewById<View>(R.id.share_button)
                            shareButton.clicks()
                                .throttleFirst(350L, TimeUnit.MILLISECONDS)
                                .subscribe {
                                    ShareUtils.share2WxUrl(Wechat.NAME, Constants.COUPON_SHARE + DataFactory.coupon_id)
                                    dialog.dismiss()
                                }
                        }
                        // Receives the padded list, so the adapter gets at least six entries, with
                        // nulls in the unfilled slots.
                        recyclerView2.adapter = activity.CouponShareQuickAdapter(bean.data.assistor_list)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        // SimpleDateFormat.parse throws ParseException on text that does not match
                        // the pattern. A null result from either parse leaves the time label
                        // unchanged.
                        val date = sdf.parse(bean.data.now)
                        if (date != null) {
                            val date1 = sdf.parse(bean.data.start_time)
                            var time: String
                            if (date1 != null) {
                                // The label text is Util.getTime applied to the parsed now and
                                // start_time, prefixed with the word for "remaining".
                                time = Util.getTime(date, date1)
                                val tv_time =
                                    view.findViewById<TextView>(androidx.loader.R.id.time)
                                tv_time.text = "剩余$time"
                            }
                        }
                    }
                })
        }
    }
}
