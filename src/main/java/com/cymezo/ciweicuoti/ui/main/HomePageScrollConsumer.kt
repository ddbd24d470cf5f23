/*
 * Applies the home page's scrolling-notice response. On success it puts the text in tv_tip,
 * selects it and, when the text is non-empty, makes lin_tip clickable. On failure it toasts
 * error_message. A click logs a statistics event and sends logged-out users to login. Otherwise it
 * opens either a web page or a local action named by the url.
 */
package com.cymezo.ciweicuoti.ui.main

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.HomePageScrollbarBean
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import com.cymezo.ciweicuoti.utils.ToastUtils
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 主页面顶部滚动通知栏 数据及点击事件处理类
 * @property activity MainActivity
 */
class HomePageScrollConsumer(private val activity:MainActivity) : Consumer<HomePageScrollbarBean> {
    override fun accept(bean: HomePageScrollbarBean) {
        if (bean.success!!) {
            activity.findViewById<TextView>(R.id.tv_tip).text = bean.data.context
            activity.findViewById<TextView>(R.id.tv_tip).setSelected(true)
            // Empty text leaves the bar without a click handler.
            if (bean.data.context == null || bean.data.context.length <= 0) return
            activity.findViewById<LinearLayout>(R.id.lin_tip).clicks().throttleFirst(
                350,
                TimeUnit.MILLISECONDS
            ).subscribe {
                StatisticsSdk.clickEvent("首页-轮播内容-点击", null)
                // Only an explicit false counts as logged out.
                if (DataFactory.loginMap["isLogin"] == false) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    return@subscribe
                }
                //跳转链接（含https://是web页面链接，local://开头是本地链接）
                //local://bargain_coupon代表打开优惠券弹窗
                if (bean.data.url.contains("https://"))
                    WebViewActivity.openWebView(activity, bean.data.url, "homepage")
                else {
                    when (bean.data.url.replace("local://", "")) {
                        "bargain_coupon" -> activity.coupon_dialog()
                    }
                }
            }
        } else {
            ToastUtils.showShort(bean.error_message)
        }
    }
}
