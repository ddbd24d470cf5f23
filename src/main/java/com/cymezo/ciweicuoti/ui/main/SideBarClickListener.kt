/*
 * When the side-bar button is tapped, logs a click event and then opens the entry's web page in
 * ActWebViewActivity.
 */
package com.cymezo.ciweicuoti.ui.main

import android.view.View

import com.cymezo.ciweicuoti.entity.SideBarBean
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.other.ActWebViewActivity

class SideBarClickListener(private val owner: SideBarConsumer, private val bean: SideBarBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        StatisticsSdk.clickEvent("我的-如何使用-点击",null)

        // web_url was checked as non-empty by SideBarConsumer before this listener was attached.
        ActWebViewActivity.openWebView(
            owner.activity,
            bean.data.web_url,
            "homepage",
            true) }

}
