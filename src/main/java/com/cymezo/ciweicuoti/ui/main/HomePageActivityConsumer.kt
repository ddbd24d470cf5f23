/*
 * Applies the home page's activity-entry response to the img_activity button. On success, a
 * non-empty url makes the button visible and clickable, and a non-empty picture is loaded into it
 * with Glide. The two checks are independent of each other. A failed response changes nothing.
 */
package com.cymezo.ciweicuoti.ui.main

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.HomePageActivityBean
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 主页面活动入口图 数据及点击事件处理类
 * @property activity MainActivity
 */
class HomePageActivityConsumer(private val activity:MainActivity) : Consumer<HomePageActivityBean> {
    override fun accept(bean: HomePageActivityBean) {
        // success must be set, because !! throws on null.
        if (bean.success!!) {
            if (bean.data.url.isNotEmpty()) {
                activity.findViewById<ImageButton>(R.id.img_activity).visibility =
                    View.VISIBLE
                activity.findViewById<ImageButton>(R.id.img_activity).let {
                    // Clicks within 400 ms of an accepted click are dropped.
                    it.clicks().throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(
                        Consumer<Unit> {
                            // Only an explicit false in loginMap sends the user to login. A
                            // missing key compares as null and falls through to the web view.
                            if (DataFactory.loginMap["isLogin"] == false) {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        LoginActivity::class.java
                                    )
                                )
                                return@Consumer
                            }
                            WebViewActivity.openWebView(
                                activity,
                                bean.data.url,
                                "homepage"
                            )
                        }
                    )
                }
            }
            if (bean.data.picture.isNotEmpty()) {
                // Glide.with(activity) binds the load to the activity's lifecycle.
                Glide.with(activity).load(bean.data.picture).into(
                    activity.findViewById<ImageButton>(R.id.img_activity)
                )
            }
        }
    }
}
