/*
 * Routes each launch after a short splash delay. At 200 ms it sends a one-time install callback
 * for the matching distribution channel. At 1000 ms it sends first-time users to SpActivity and
 * returning users toward MainV2Activity, waiting up to two more seconds for data to finish
 * loading. Returning users also get the privacy policy version fetched, and a mismatch with the
 * stored version opens an update dialog whose flag stops the 1000 ms routing. The shared handler
 * carries the routing and retry posts, and onDestroy clears it.
 */
package com.cymezo.ciweicuoti.ui.other

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.bumptech.glide.Glide
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.login.UserCenter
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.ioThread
import com.mob.MobSDK
import com.qq.gdt.action.GDTAction
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class SplashScreenActivity : AppCompatActivity() {


    /**
     * Set when the agreement-update dialog opens; the 1000 ms routing checks it, so it only takes
     * effect if the policy response arrives before that task runs.
     */
    private var isShowDialog: Boolean = false
    /**
     * Retry counter for try2Main; it starts at 1, so the second delayed check brings it to 3 and
     * forces navigation.
     */
    private var tryNum = 1
    /**
     * Carries the routing and retry posts on the main thread; onDestroy clears it so no navigation
     * fires after the activity is gone.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ioThread {
            // A missing value reads as 0. When the stored version code is below 33, the current
            // one is saved and Glide's disk cache is cleared, which Glide requires off the main
            // thread, hence ioThread.
            if (SPUtils.getInstance().getInt("version_code", 0) < 33) {
                SPUtils.getInstance().put("version_code", Util.getVersionCode())
                Glide.get(this).clearDiskCache()
            }
        }

        // Posted on its own Handler rather than on handler, so onDestroy does not cancel it.
        Handler().postDelayed({
            Log.e("Util.getChannelName()", Gson().toJson("oaid" to App.oaid))
            val json = Gson().toJson(hashMapOf("oaid" to App.oaid))
            val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            // Each block fires only for its own channel name and only until a success stores the
            // version code under its key; a failure leaves the key absent, so the callback is
            // tried again on the next launch.
            if (!SPUtils.getInstance()
                    .contains("bili_callback") && Util.getChannelName() == "Bili"
            ) {
                HttpFactory.biliCallBack(body, { bean ->
                    SPUtils.getInstance().put("bili_callback", Util.getVersionCode())
                }, {
                })

            }
            if (!SPUtils.getInstance()
                    .contains("zhihu_callback") && Util.getChannelName() == "Zhihu"
            ) {
                HttpFactory.zhihuCallBack(body, { bean ->
                    SPUtils.getInstance().put("zhihu_callback", Util.getVersionCode())
                }, {
                })
            }
            if (!SPUtils.getInstance()
                    .contains("toutiao_callback") && Util.getChannelName() == "Toutiao"
            ) {
                HttpFactory.toutiaoCallBack(body, { bean ->
                    SPUtils.getInstance().put("toutiao_callback", Util.getVersionCode())
                }, {
                })
            }
            if (!SPUtils.getInstance()
                    .contains("youdao_callback") && Util.getChannelName() == "YouDao"
            ) {
                HttpFactory.youdaoCallBack(body, { bean ->
                    SPUtils.getInstance().put("youdao_callback", Util.getVersionCode())
                }, {
                })
            }
        }, 200)

        handler.postDelayed({
            if (!isShowDialog) {
                // isFirstOpen is written by SpActivity on accept; without it the user goes through
                // SpActivity first.
                if (SPUtils.getInstance().contains("isFirstOpen")) {
                    MobSDK.submitPolicyGrantResult(true, null)
                    try2Main()
                } else {
                    startActivity(Intent(this@SplashScreenActivity, SpActivity::class.java))
                    finish()
                }
            }
        }, 1000)


        // Only users who have passed both the intro pages and the agreement get the version check.
        if (SPUtils.getInstance().contains("isFirstPage") && SPUtils.getInstance()
                .contains("isFirstOpen")
        ) {
            HttpFactory.privacy_policy({
                if (it != null) {
                    // success is force-unwrapped, so a null success throws inside the callback.
                    // The dialog opens only when the server version differs from the stored one,
                    // which is empty until a version is first accepted.
                    if (it.success!! && SPUtils.getInstance().getString("privacy_policy", "") != it.data.version) {
                        update_agreement(it.data.version)
                    }
                }
            }, { e ->
                Log.e("privacy_policy", e.toString())
            })
        }
    }

    private fun try2Main() {
        // isLoadOver.value is force-unwrapped and throws if the LiveData holds no value yet.
        val data = DataFactory.isLoadOver.value!!
        var token = SPUtils.getInstance().getString("access_token", "")
        // Waiting only applies to a logged-in user (non-empty token) whose data is still loading.
        // Trace: the first retry waits 1 s, moves tryNum to 2 and re-checks; if data is still
        // loading, another 1 s moves it to 3 and opens the main screen anyway.
        if (!data && token.isNotEmpty()) {
            // 数据未加载完时每秒重试，第3次直接进入主页
            handler.postDelayed({
                if (++tryNum == 3) {
                    startActivity(Intent(this, MainV2Activity::class.java))
                    finish()
                } else {
                    try2Main()
                }
            }, 1000)
        } else {
            startActivity(Intent(this, MainV2Activity::class.java))
            finish()
        }
    }

    private fun update_agreement(version: String) {
        Util.showD(this, R.layout.dialog_agreement_update) { view, dialog ->
            isShowDialog = true
            dialog.setCanceledOnTouchOutside(false)
            val tv_connect = view.findViewById<TextView>(R.id.ctx)
            initText(tv_connect)
            view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
                startActivity(Intent(this, MainV2Activity::class.java))
                // Storing the accepted version keeps the dialog from reappearing until the server
                // version changes again.
                SPUtils.getInstance().put("privacy_policy", version)
                finish()
            }

            view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                // Declining stores no version. A missing isLogin entry is not equal to false, so
                // it leads to UserCenter rather than LoginActivity.
                if (DataFactory.loginMap["isLogin"] == false) {
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    startActivity(Intent(this@SplashScreenActivity, UserCenter::class.java))
                }
                finish()
            }
        }
    }

    /**
     * Uses the same span layout and offsets into R.string.pr_tips as SpActivity.initText; both
     * must change together if the text changes.
     */
    private fun initText(tv_connect: TextView) {
        val ss = SpannableStringBuilder()
        ss.append(getString(R.string.pr_tips))
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@SplashScreenActivity, Constants.USER_XY, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@SplashScreenActivity, Constants.USER_YS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 60, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@SplashScreenActivity, Constants.USER_CYS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 69, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.BLACK), 53, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_connect.movementMethod = LinkMovementMethod.getInstance()
        tv_connect.text = ss
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun reportAppStart() {
        // Reports a START_APP action through GDTAction.
        GDTAction.logAction("START_APP")
    }

    fun initRangersAppLog() {
    }

    private fun active_callback() {
        thread {
            // Waits a single 500 ms for oaid to be filled in; if it is still empty, the request is
            // sent with the empty value.
            if (App.oaid == "") {
                Thread.sleep(500)
            }
            Log.e("getAndroidIdUpperCase", "oaid" + App.oaid)
            val json = Gson().toJson(hashMapOf("device_id" to App.oaid))
            val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            // Both response callbacks are empty, so the outcome is neither stored nor retried.
            HttpFactory.active_callback(body, { bean ->
            }, {
            })
        }
    }
}
