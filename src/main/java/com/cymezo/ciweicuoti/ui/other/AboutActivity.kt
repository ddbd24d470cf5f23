/*
 * Shows the app version and links to the agreement and privacy pages, and runs a version check on
 * demand. The links and the version row are wired in initData; each link opens a WebViewActivity
 * and records a click event. The version row asks the server for a description of the current
 * version, then either offers an update dialog or shows the "latest version" toast.
 */
package com.cymezo.ciweicuoti.ui.other

import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.GoToScoreUtils
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import kotlinx.android.synthetic.main.activity_about.*
import java.util.concurrent.TimeUnit

class AboutActivity : NoModeBeseActivity() {

    override fun initView() {
        // Only makes the heading bold; its size and colour stay as the layout sets them.
        text.paint.isFakeBoldText = true
    }


    override fun initData() {
        // Shows the version name with a leading "V", e.g. "V1.2.0".
        build_tv.text = "V${Util.getVerName()}"
        // throttleFirst keeps the first tap in each 350 ms window and drops the rest, so a quick
        // double tap opens one page, not two.
        xy.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            WebViewActivity.openWebView(this, Constants.USER_XY, "")
            StatisticsSdk.clickEvent("应用设置-用户协议-点击", null)
        }
        ys.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            WebViewActivity.openWebView(this, Constants.USER_YS, "")
            StatisticsSdk.clickEvent("应用设置-隐私政策-点击", null)
        }
        child_ys.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            WebViewActivity.openWebView(this, Constants.USER_CYS, "")
            StatisticsSdk.clickEvent("应用设置-儿童隐私政策-点击", null)
        }

        build.setOnClickListener {
            // The first lambda handles the server reply and the second handles a failed request;
            // the failure also shows the "latest version" toast.
            HttpFactory.versionDescription(Util.getVerName(), {
                // An offer is made only when the reply has data and a non-empty version_id that
                // differs from the installed name. For example, "1.2.0" against "1.3.0" shows the
                // dialog, and "1.3.0" against "1.3.0" shows the toast.
                if (it.data != null && it.data.version_id != "") {
                    val verName = Util.getVerName()
                    if (verName != it.data.version_id) {
                        BaseTipBottomSheets.tipsDialog.show(
                            it.data.title,
                            it.data.content,
                            true,
                            this.getString(R.string.cancel),
                            this.getString(R.string.go_update),
                            object : BaseTipBottomSheets.OnDialogButtonClickListener {
                                override fun onClick() {
                                    BaseTipBottomSheets.tipsDialog.dismiss()
                                    GoToScoreUtils.goToMarket(this@AboutActivity, "com.cymezo.ciweicuoti")
                                }

                                override fun onCancel() {
                                    // Dismissing the dialog saves the offered version_id under
                                    // "version" in SPUtils.
                                    SPUtils.getInstance().put("version", it.data.version_id)
                                }

                            }
                        )


                    } else {
                        ToastUtils.showShort(this.getString(R.string.is_last))
                    }
                } else {
                    ToastUtils.showShort(this.getString(R.string.is_last))
                }
            }, {
                ToastUtils.showShort(this.getString(R.string.is_last))
            })

        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initVariableId(): Int {
        return R.layout.activity_about
    }
}
