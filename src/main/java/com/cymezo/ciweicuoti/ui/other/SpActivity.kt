/*
 * Shows the agreement screen on first launch: a title, a message whose embedded links open three
 * agreement pages in WebViewActivity, and cancel and accept buttons. Accepting requests camera and
 * storage permissions, records isFirstOpen in SPUtils, initialises the Umeng analytics and Mob
 * SDKs, then routes to PageActivity or MainV2Activity depending on whether isFirstPage has been
 * stored. Cancel only finishes the activity, so nothing is recorded and the screen appears again
 * on the next launch. The isFirstOpen flag written here is what SplashScreenActivity and reLoad
 * read to skip this screen.
 */
package com.cymezo.ciweicuoti.ui.other

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.mob.MobSDK
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class SpActivity : NoModeBeseActivity() {
    override fun reLoad() {
        super.reLoad()
        // Once isFirstOpen is stored, this screen is replaced by the main screen, and finish
        // removes it from the back stack.
        if (SPUtils.getInstance().contains("isFirstOpen")) {
            startActivity(
                Intent(
                    this@SpActivity,
                    MainV2Activity::class.java
                )
            )
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true

        // Cancelling writes no flag, so the next launch routes here again.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { finish() }

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The subscriber ignores the grant result b, so the flow below continues whether or
            // not any of the three permissions was granted.
            RxPermissions(this)
                .request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe { b ->
                    SPUtils.getInstance().put("isFirstOpen", true)

                    //设置友盟的Key
                    UMConfigure.init(
                        application,
                        "YOUR_UMENG_APP_KEY",
                        "",
                        UMConfigure.DEVICE_TYPE_PHONE,
                        null
                    );
                    //页面采集模式为自动
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    //手动配置进程事件采集
                    UMConfigure.setProcessEvent(true);
                    UMConfigure.setLogEnabled(true);

                    // The policy grant is reported to MobSDK only after the user accepts here;
                    // SplashScreenActivity repeats the report on later launches once isFirstOpen
                    // is set.
                    MobSDK.submitPolicyGrantResult(true, null)
                    // A missing isFirstPage means the intro pages have not been shown yet, so
                    // PageActivity comes first; otherwise the user goes straight to the main
                    // screen.
                    if (!SPUtils.getInstance().contains("isFirstPage")) {
                        startActivity(
                            Intent(
                                this@SpActivity,
                                PageActivity::class.java
                            )
                        )
                        finish()
                    } else {
                        startActivity(
                            Intent(
                                this@SpActivity,
                                MainV2Activity::class.java
                            )
                        )
                        finish()
                    }
                }
        }
    }

    override fun initData() {
        initText()
    }

    private fun initText() {
        val ss = SpannableStringBuilder()
        ss.append(getString(R.string.pr_tips))
        // The span offsets are character indices into R.string.pr_tips and must match that text;
        // with SPAN_EXCLUSIVE_EXCLUSIVE, 53 to 59 covers indices 53 through 58, six characters.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@SpActivity, Constants.USER_XY, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                // Removing the underline makes the link render like plain text, so the colour span
                // below is the only styling on it.
                ds.isUnderlineText = false
            }
        }, 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@SpActivity, Constants.USER_YS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 60, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@SpActivity, Constants.USER_CYS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 69, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // One black span covers 53 to 79, including the single characters at 59 and 68 that sit
        // between the three links.
        ss.setSpan(ForegroundColorSpan(Color.BLACK), 53, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpans; without it onClick
        // never fires.
        findViewById<TextView>(com.cymezo.ciweicuoti.R.id.tv_connect).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(com.cymezo.ciweicuoti.R.id.tv_connect).text = ss
    }

    override fun initVariableId(): Int {
        return R.layout.activity_sp
    }

}
