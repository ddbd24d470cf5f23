/*
 * Lets a user bind a phone number by requesting an SMS code and then submitting the number and
 * code together. A successful code request slides the code panel in from the right and pushes the
 * phone panel off to the left. It also starts a countdown that keeps the resend link hidden until
 * the countdown ends. Back navigation first slides the panels back and only finishes the activity
 * once the code panel is gone. Network subscriptions collect in one CompositeDisposable, and
 * onDestroy disposes it after cancelling the timer.
 */
package com.cymezo.ciweicuoti.ui.login

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Describe:绑定activity
 */
class BindActivity : NoModeBeseActivity() {
    //倒计时
    private var cdt: MyCountDownTimer? = null
    /**
     * True from the moment the countdown starts until onFinish clears it; sendCode reads it to
     * decide whether to start the timer or leave a running one alone.
     */
    private var isRunning = false
    private val compositeDisposable = CompositeDisposable()

    override fun initVariableId(): Int {
        return R.layout.activity_bind
    }

    override fun initView() {
        val reget = findViewById<TextView>(R.id.reget)
        val tv = findViewById<TextView>(R.id.time)
        // Counts down 59200 ms in 1000 ms steps; reget is the resend link that onFinish shows
        // again, and tv is the label that onTick fills with the seconds left.
        cdt = MyCountDownTimer(59200, 1000, reget, tv)
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            doBack()
        }

        //点击获取验证码
        findViewById<Button>(R.id.btn_code).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // An empty number gets its own toast and stops here, before the format check.
                if (findViewById<AppCompatEditText>(R.id.ed_phone).text.toString().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.toast_phone))
                    return@subscribe
                }
                // A non-empty number must also pass isPhoneNum, or only the format-error toast is
                // shown and no request is made.
                if (isPhoneNum(
                        findViewById<AppCompatEditText>(R.id.ed_phone).text.toString()
                    )
                ) {
                    sendCode()
                } else {
                    ToastUtils.showShort(getString(R.string.toast_phone_error))
                }
            }
        // Resend hides and disables the link and starts the timer before sending, so the success
        // branch of sendCode finds isRunning true and does not start the timer a second time.
        findViewById<TextView>(R.id.reget).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                findViewById<TextView>(R.id.reget).visibility = View.GONE
                findViewById<TextView>(R.id.reget).isEnabled = false
                cdt?.start()
                isRunning = true
                sendCode()
            }
    }

    /**
     * 判断电话号码是否合法
     */
    fun isPhoneNum(phone: String): Boolean {
        // Accepts exactly 11 digits whose first two are 13 to 19, so 13000000000 matches, while
        // 12000000000 and any 10-digit number do not.
        val pattern = "^(13|14|15|16|17|18|19)\\d{9}$"
        val m = Pattern.compile(pattern).matcher(phone)
        return m.matches()
    }

    private fun doBack() {
        // While the code panel is visible, which includes its slide-out until the end listener
        // hides it, back returns to the phone panel instead of closing.
        if (findViewById<LinearLayout>(R.id.lin_code).visibility == View.VISIBLE) {
            dismissCodeLayout()
        } else {
            finish()
        }
    }

    override fun initData() {
        // The login button checks only that both fields are non-empty; unlike the code button, it
        // does not run isPhoneNum on the number.
        findViewById<Button>(R.id.btn_login).clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                if (findViewById<AppCompatEditText>(R.id.ed_phone).text.toString().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.toast_phone))
                    return@subscribe
                }
                if (findViewById<AppCompatEditText>(R.id.ed_code).text.toString().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.toast_code))
                    return@subscribe
                } else {
                    login()
                }
            }
    }

    //分别用于发送短信的点击事件
    private fun sendCode() {
        val map = HashMap<String, String>()
        // The body carries only the fixed key "bind", and the phone number goes to
        // HttpFactory.message as its own argument.
        map["key"] = "bind"
        val json: String = Gson().toJson(map)
        val requestBody: RequestBody =
            json.toRequestBody(Constants.JSONTYPE?.toMediaTypeOrNull())
        // Adding the subscription to compositeDisposable lets onDestroy drop any response that
        // arrives after the screen is gone.
        compositeDisposable.add(
            HttpFactory.message(
                findViewById<AppCompatEditText>(R.id.ed_phone).text.toString(),
                requestBody,
                {
                    if (it.success!!) {
                        ToastUtils.showShort(getString(R.string.send_ok))

                        // On the first send, cdt exists and isRunning is false, so the else branch
                        // hides the link and starts the countdown. On a resend the timer is
                        // already running, so the link is only re-enabled and stays hidden until
                        // onFinish shows it.
                        if (cdt == null || isRunning) {
                            findViewById<TextView>(R.id.reget).isEnabled = true
                        } else {
                            findViewById<TextView>(R.id.reget).visibility = View.GONE
                            cdt?.start()
                            isRunning = true
                        }
                        // Runs after every successful send, resends included, and each run
                        // restarts the slide-in from the right edge.
                        showCodeLayout()
                    } else {
                        ToastUtils.showShort(it.error_message)
                    }
                },
                {
                    ToastUtils.showShort(getString(R.string.send_error))
                }
            )
        )
    }

    //分别用于获取短信验证码和手机号后进行登录
    private fun login() {
        val map = HashMap<String, String>()
        map["mobile"] = findViewById<AppCompatEditText>(R.id.ed_phone).text.toString()
        map["code"] = findViewById<AppCompatEditText>(R.id.ed_code).text.toString()
        val json: String = Gson().toJson(map)
        val requestBody: RequestBody =
            json.toRequestBody(Constants.JSONTYPE?.toMediaTypeOrNull())
        compositeDisposable.add(
            HttpFactory.bind(
                requestBody,
                {
                    if (it.success!!) {
                        // A non-empty data list means a coupon came with the binding, and the
                        // deduct value of its first entry is put into the longer toast.
                        if (it.data.size > 0) {
                            ToastUtils.showLong(
                                String.format(
                                    getString(
                                        R.string.coupon_get_toast,
                                        it.data[0].deduct
                                    )
                                )
                            )
                        } else {
                            ToastUtils.showShort(getString(R.string.bind_success))
                        }
                        // Refreshes the shared user info before closing, so screens that observe
                        // it see the bound number.
                        DataFactory.getUserInfo_2()
                        finish()
                    } else {
                        ToastUtils.showLong(getString(R.string.toast_bind_error_phone))

                    }
                },
                {
                    ToastUtils.showShort(getString(R.string.bind_error))
                }))
    }

    private fun showCodeLayout() {
        // Placing the panel one screen width to the right before showing it means the spring
        // toward x = 0 slides it in from off-screen, while the phone panel springs to minus one
        // width.
        findViewById<LinearLayout>(R.id.lin_code).x = metrics.widthPixels.toFloat()
        findViewById<LinearLayout>(R.id.lin_code).visibility = View.VISIBLE
        val codeAnim = SpringAnimation(findViewById(R.id.lin_code), DynamicAnimation.X)
        val codeForce = SpringForce(0f)
        // A damping ratio of 1 is critical damping, so both panels settle at their targets without
        // overshooting.
        codeForce.dampingRatio = BASE_DAMPINGRATIO
        codeForce.stiffness = BASE_STIFFNES
        codeAnim.spring = codeForce
        val phoneAnim = SpringAnimation(findViewById(R.id.lin_phone), DynamicAnimation.X)
        val phoneForce = SpringForce(-metrics.widthPixels.toFloat())
        phoneForce.dampingRatio = BASE_DAMPINGRATIO
        phoneForce.stiffness = BASE_STIFFNES
        phoneAnim.spring = phoneForce
        codeAnim.start()
        phoneAnim.start()
        Util.hideInputForce(this@BindActivity)
    }

    private fun dismissCodeLayout() {
        // The panel stays visible while it slides out, and only the end listener sets it to GONE.
        findViewById<LinearLayout>(R.id.lin_code).visibility = View.VISIBLE
        val codeAnim = SpringAnimation(findViewById(R.id.lin_code), DynamicAnimation.X)
        val codeForce = SpringForce(metrics.widthPixels.toFloat())
        codeForce.dampingRatio = BASE_DAMPINGRATIO
        codeForce.stiffness = BASE_STIFFNES
        codeAnim.addEndListener { _, _, _, _ ->
            findViewById<LinearLayout>(R.id.lin_code).visibility = View.GONE
        }
        codeAnim.spring = codeForce
        val phoneAnim = SpringAnimation(findViewById(R.id.lin_phone), DynamicAnimation.X)
        val phoneForce = SpringForce(0f)
        phoneForce.dampingRatio = BASE_DAMPINGRATIO
        phoneForce.stiffness = BASE_STIFFNES
        phoneAnim.spring = phoneForce
        codeAnim.start()
        phoneAnim.start()
        Util.hideInputForce(this@BindActivity)
    }

    override fun onBackPressed() {
        doBack()
    }

    /**
     * 内部类，用来控制倒计时，并控制倒计时时间的显示
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, var it: TextView, var tv: TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Re-enables and shows the resend link, hides the seconds label and clears isRunning, so
         * the next successful send restarts the countdown.
         */
        override fun onFinish() {
            it.isEnabled = true
            tv.setVisibility(View.GONE)
            findViewById<TextView>(R.id.reget).setVisibility(View.VISIBLE)
            isRunning = false
        }

        override fun onTick(millisUntilFinished: Long) {
            tv.setVisibility(View.VISIBLE)
            // The seconds are rounded up by adding 1: the first tick at about 59200 ms shows
            // "(60)", and a tick at 800 ms shows "(1)".
            tv.text = "(" + (millisUntilFinished / 1000 + 1) + ")"
        }
    }



    /**
     * Cancelling the timer keeps onFinish from touching views after destroy, and disposing stops
     * pending HTTP callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        cdt?.cancel()
        cdt = null
        compositeDisposable.dispose()
    }

    companion object {
        /**
         * Shared by both slide animations, so the panels move in and out with the same spring.
         */
        const val BASE_DAMPINGRATIO = 1f
        const val BASE_STIFFNES = 500f
    }
}
