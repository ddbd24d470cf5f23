/*
 * Renders the signed-in user, or a signed-out placeholder, into the navigation drawer header and
 * the activity's img_av avatar whenever the user LiveData changes. For a user, it also shows
 * membership status, re-attaches the grade-label observer with that user and may request a coupon.
 * For null, it resets the avatars, name and status to login prompts.
 */
package com.cymezo.ciweicuoti.ui.main

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.android.material.navigation.NavigationView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.UserEntity
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class UserInfoObserver(val activity: MainActivity) : Observer<UserEntity> {
    override fun onChanged(t: UserEntity?) {
        activity.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0).apply {
            t?.let { entitiy ->
                Picasso.get().load(entitiy.avatar).into(this.findViewById<RoundedImageView>(R.id.img_avater))
                // The same avatar URL is loaded twice, once into the drawer header and once into
                // the activity's img_av view.
                Picasso.get().load(entitiy.avatar).into(activity.findViewById<RoundedImageView>(R.id.img_av))
                this.findViewById<TextView>(R.id.user_name).text = entitiy.nickname
                // vip is shown as days left: a positive value shows the badge and count, e.g. 30
                // gives "会员有效期还剩30天". A negative value shows expiry, and zero shows not opened.
                if (entitiy.vip != 0) {
                    if (entitiy.vip > 0) {
                        this.findViewById<TextView>(R.id.is_vip).visibility = View.VISIBLE
                        val vipStatus = "会员有效期还剩${entitiy.vip}天"
                        this.findViewById<TextView>(R.id.vip_status).text = vipStatus
                    } else {
                        this.findViewById<TextView>(R.id.vip_status).text = "您的会员已到期"
                        this.findViewById<TextView>(R.id.is_vip).visibility = View.GONE
                    }
                } else {
                    this.findViewById<TextView>(R.id.vip_status).text = "VIP会员未开通"
                    this.findViewById<TextView>(R.id.is_vip).visibility = View.GONE
                }
                // The grade label needs the user's selected_grade, so it is observed only once a
                // user exists; only the current user's observer stays.
                DataFactory.norGrade.removeObservers(activity)
                DataFactory.norGrade.observe(activity,
                    GradeListObserver(this@UserInfoObserver, entitiy)
                )
                // getCoupon is called with the user's coupon only while isShowCoupon is false;
                // this method reads that flag but never sets it.
                if (!activity.isShowCoupon) activity.getCoupon(entitiy.coupon)
            } ?: run {
                // With no user, the badge is hidden and both avatars reset to bundled icons; the
                // grade observer from an earlier user stays attached.
                this.findViewById<TextView>(R.id.is_vip).visibility = View.GONE
                this.findViewById<RoundedImageView>(R.id.img_avater)
                    .setImageResource(R.mipmap.icon_user)
                this.findViewById<TextView>(R.id.vip_status).text = "登录即享更多特权"
                this.findViewById<TextView>(R.id.user_name).text = "登录/注册"
                activity.findViewById<RoundedImageView>(R.id.img_av)
                    .setImageResource(R.mipmap.icon_avater)
            }
        }
    }
}
