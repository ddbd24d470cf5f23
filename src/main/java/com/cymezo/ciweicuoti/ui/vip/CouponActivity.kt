/*
 * Shows the user's overdue coupons in a list and rebuilds it each time the shared user info
 * changes. The observer in initData swaps in a fresh CouponQuickAdapter over the new coupon list
 * on every emission. The adapter fills one row per coupon with its validity period, source, amount
 * and usage text.
 */
package com.cymezo.ciweicuoti.ui.vip

import android.util.Log
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.Coupon
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.RcyItemDecoration
import com.cymezo.ciweicuoti.utils.Util
import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : NoModeBeseActivity() {
    override fun initVariableId(): Int = R.layout.activity_coupon

    override fun initData() {
        // it!! throws if a null user info is posted; each emission replaces the adapter rather
        // than updating the old list.
        DataFactory.userInfo.observe(this) {
            Log.e("coupon", it!!.coupon_overdue.toString())
            coupon_recycler.run {
                adapter = CouponQuickAdapter(it.coupon_overdue)
            }
            // The check keeps repeated emissions from stacking a new decoration each time.
            if (coupon_recycler.itemDecorationCount == 0) {
                coupon_recycler.addItemDecoration(RcyItemDecoration(Util.dp2Px(8),2))
            }
        }
    }

    override fun initView() {

    }

    inner class CouponQuickAdapter(list: ArrayList<Coupon>?) : BaseQuickAdapter<Coupon?, BaseViewHolder>(R.layout.coupon_less_item, list as MutableList<Coupon?>?) {
        override fun convert(holder: BaseViewHolder, item: Coupon?) {
            if (item != null) {
                holder.itemView.visibility = View.VISIBLE
                // Drops the midnight and end-of-day times and swaps dashes for dots, so "Y-M-D
                // 00:00:00" becomes "Y.M.D " before the term prefix.
                holder.getView<TextView>(R.id.tv_time).text = getString(R.string.term) + (item.start_time.replace("00:00:00", "")).replace("-", ".") + "- " + item.end_time.replace("23:59:59", "").replace("-", ".")
                // tv_from is shown when the coupon has a source and hidden otherwise.
                if (item.from != null) {
                    holder.getView<TextView>(R.id.tv_from).text = item.from
                    holder.getView<TextView>(R.id.tv_from).visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(R.id.tv_from).visibility = View.GONE
                }
                holder.getView<TextView>(R.id.tv_money).text = item.deduct.toString()
                holder.getView<TextView>(R.id.use).text = String.format(getString(R.string.coupon_useble), item.usable)
            }
        }

    }
}
