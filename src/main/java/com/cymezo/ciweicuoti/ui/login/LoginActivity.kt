/*
 * A phone-number login screen that uses a one-time code. It works as two panels that slide past
 * each other: a phone panel and a code panel. Tapping the code button checks the number and the
 * agreement checkbox, slides the code panel in, starts a resend countdown and requests an SMS
 * code. The code input fills ed_code, and the login button posts the phone, code, channel and
 * invite code. On success it stores tokens in DataFactory.loginMap and SPUtils, then finishes with
 * a result taken from loginMap. The timer, the Rx subscriptions and the clipboard listener are all
 * released in onDestroy.
 */
package com.cymezo.ciweicuoti.ui.login

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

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
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.choose.ChooseActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import com.cymezo.ciweicuoti.ui.view.VerificationCodeInput
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_login.*

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class LoginActivity : NoModeBeseActivity() {

    /**
     * Countdown that controls when a resend is allowed. It is created in initView with reget as
     * the button and time as the label. onDestroy cancels it and sets it to null.
     */
    private var cdt: MyCountDownTimer? = null


    /**
     * True while the countdown runs. It stops the code button from restarting the timer and
     * sending another SMS. onFinish sets it back to false.
     */
    private var isRunning = false
    private val compositeDisposable = CompositeDisposable()


    private var mClipboardManager: ClipboardManager? = null
    /**
     * Kept in a field so that onDestroy can unregister the same instance from the system clipboard
     * service.
     */
    private var mOnPrimaryClipChangedListener: ClipboardManager.OnPrimaryClipChangedListener? = null

    /**
     * Holds the last complete code from verificationCodeInput. It stays empty until the input
     * reports completion, so login is refused with toast_code until then.
     */
    private var ed_code: String = ""

    companion object {
        /**
         * A weak reference does not keep the activity alive after it is destroyed. Readers must
         * handle get() returning null.
         */
        var weak: WeakReference<LoginActivity>? = null

        /**
         * A damping ratio of 1 is critical damping, so the panels settle without overshoot.
         */
        const val BASE_DAMPINGRATIO = 1f
        const val BASE_STIFFNES = 500f
    }

    override fun initView() {
        weak = WeakReference(this)

        initText()
        registerClipEvents()

        cdt = MyCountDownTimer(59200, 1000, reget, time)
        back.setOnClickListener { doBack() }

        // The invite-code field is shown only when DataFactory.isActShow is true.
        if (DataFactory.isActShow) {
            code_layout.visibility = View.VISIBLE
        }
        lin_tips.setOnClickListener {
            check_tip.isChecked = !check_tip.isChecked
        }
        // Clicks are throttled to one per 500 ms. The checks run in order: empty number, then
        // format, then agreement. Only the first failing check shows a toast.
        btn_code.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    when {
                        ed_phone.text.toString().isEmpty() -> ToastUtils.showShort(getString(R.string.toast_phone))
                        !isPhoneNum(ed_phone.text.toString()) -> ToastUtils.showShort(getString(R.string.toast_phone_error))
                        !check_tip.isChecked -> ToastUtils.showShort(getString(R.string.toast_check_xy))
                        else -> {
                            showCodeLayout()
                            StatisticsSdk.clickEvent("登录-手机号-获取验证码-点击"
                                    , arrayOf(ed_phone.text.toString(), "", "", ""))
                            // If the countdown is still running, for example after going back and
                            // tapping again, the panel slides in but no new SMS is sent.
                            if (null != cdt && !isRunning) {
                                reget.visibility = View.GONE
                                cdt?.start()
                                isRunning = true
                                sendCode()
                            } else {
                                reget.isEnabled = true
                            }
                        }
                    }
                }

        // reget is visible only after onFinish, so a resend is possible only once the countdown
        // has ended. This handler skips the isRunning check for that reason.
        reget.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    StatisticsSdk.clickEvent("请输入验证码-登录-点击",null)
                    reget.visibility = View.GONE
                    reget.isEnabled = false
                    cdt?.start()
                    isRunning = true
                    sendCode()
                }

        verificationCodeInput.setOnCompleteListener(object : VerificationCodeInput.Listener {
            override fun onComplete(content: String?) {
                ed_code = content.toString()
            }
        })
        btn_no_pass.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    startActivity(Intent(this@LoginActivity, VisitorLogin::class.java))
                }
        // Only the look of btn_code changes at 11 characters. The button stays clickable, and the
        // real check is isPhoneNum in the click handler.
        ed_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == 11) {
                    btn_code.background = getDrawable(R.drawable.shape_sm_btn_bg)
                    btn_code.setTextColor(resources.getColor(R.color.colorMainTv))
                } else {
                    btn_code.background = getDrawable(R.drawable.shape_sm_btn_bg_none)
                    btn_code.setTextColor(resources.getColor(R.color.white))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })

    }

    /**
     * Accepts exactly 11 digits that start with 13 to 19. For example, 13800000000 matches, while
     * 12800000000 and the 10-digit 1380000000 do not. The pattern is compiled again on every call.
     */
    fun isPhoneNum(phone: String): Boolean {
        val match = "^(13|14|15|16|17|18|19)\\d{9}$"
        return Pattern.compile(match).matcher(phone).matches()
    }

    /**
     * Back on the code panel returns to the phone panel. Back on the phone panel leaves the
     * screen. lin_code becomes GONE only when the dismiss animation ends.
     */
    private fun doBack() {
        if (lin_code.visibility == View.VISIBLE) {
            dismissCodeLayout()
        } else {
            finishWithData()
        }

    }


    fun finishWithData() {
        // Comparing with true treats a missing or null isLogin as not logged in, which gives
        // RESULT_CANCELED.
        if (DataFactory.loginMap["isLogin"] == true) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    override fun initData() {
        // The login check looks only for a non-empty phone and code. The number format was already
        // checked before a code could be requested.
        btn_login.clicks()
                .throttleFirst(350, TimeUnit.MILLISECONDS)
                .subscribe {
                    when {
                        ed_phone.text.toString().isEmpty() -> ToastUtils.showShort(getString(R.string.toast_phone))
                        ed_code.isEmpty() -> ToastUtils.showShort(getString(R.string.toast_code))
                        else -> {
                            login()
                        }
                    }
                }

    }

    private fun sendCode() {

        // The body carries only the purpose key. The phone number is passed to HttpFactory.message
        // as a separate argument.
        val map: MutableMap<String, String> = mutableMapOf()
        map["key"] = "login"
        val param = Gson().toJson(map)
        val body: RequestBody = param.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        compositeDisposable.add(
                HttpFactory.message(ed_phone.text.toString(),
                        body,
                        consumer = {
                            if (it.success!!) {
                                ToastUtils.showShort(getString(R.string.send_ok))
                            } else {
                                ToastUtils.showShort(it.error_message)
                            }
                        }, error = {
                    ToastUtils.showShort(getString(R.string.send_error))
                })
        )
    }

    private fun login() {


        val map: MutableMap<String, String> = mutableMapOf()
        map["mobile"] = ed_phone.text.toString()
        map["code"] = ed_code
        val channel = Util.getChannelName()
        map["channel"] = channel
        // When the invite panel is hidden, this sends whatever text ed_actcode holds, normally an
        // empty string.
        map["invite_code"] = ed_actcode.text.toString()
        val param = Gson().toJson(map)
        val body: RequestBody = param.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        compositeDisposable.add(HttpFactory.login("message", body,
                consumer = {
                    if (it.success!!) {
                        StatisticsSdk.submitButtonEvent("User", "login", "")
                        // isLogin must be set before finishWithData below so that the caller
                        // receives RESULT_OK. Tokens get the "jwt " prefix both in memory and in
                        // preferences.
                        DataFactory.loginMap["isLogin"] = true
                        DataFactory.loginMap["access_token"] = "jwt " + it.data.access_token
                        DataFactory.loginMap["refresh_token"] = "jwt " + it.data.refresh_token
                        SPUtils.getInstance().put("access_token", "jwt " + it.data.access_token)
                        SPUtils.getInstance().put("refresh_token", "jwt " + it.data.refresh_token)
                        DataFactory.loginSuccess()
                        // Only the first coupon's deduct value appears in the toast, whatever the
                        // number of coupons.
                        if (it.data.coupon.size > 0) {
                            ToastUtils.showLong(java.lang.String.format(getString(R.string.coupon_get_toast, it.data.coupon[0].deduct)))
                        }

                        if (it.data.new_user) {
                            // ChooseActivity is started before this screen finishes, so new users
                            // land there rather than back at the caller.
                            startActivity(Intent(this@LoginActivity, ChooseActivity::class.java))
                        }

                        finishWithData()
                    } else {
                        ToastUtils.showShort(it.error_message)
                    }
                }, error = {
            ToastUtils.showShort(getString(R.string.login_error))
        }))
    }

    private fun showCodeLayout() {
        // Puts the code panel one metrics.widthPixels to the right, off screen, before springing
        // it to x 0. The phone panel springs to minus that width. With a width of 1080, the code
        // panel moves from 1080 to 0 and the phone panel from 0 to -1080.
        lin_code.x = metrics.widthPixels.toFloat()
        lin_code.visibility = View.VISIBLE
        val springAnimation = SpringAnimation(lin_code, SpringAnimation.X)
        val springForce = SpringForce(0f)
        springForce.dampingRatio = BASE_DAMPINGRATIO
        springForce.stiffness = BASE_STIFFNES

        springAnimation.spring = springForce
        val p_springAnimation = SpringAnimation(lin_phone, SpringAnimation.X)
        val p_springForce = SpringForce(0f - metrics.widthPixels)
        p_springForce.dampingRatio = BASE_DAMPINGRATIO
        p_springForce.stiffness = BASE_STIFFNES
        p_springAnimation.spring = p_springForce

        springAnimation.start()
        p_springAnimation.start()
        Util.hideInputForce(this)
    }

    private fun dismissCodeLayout() {
        // This reverses showCodeLayout. The code panel is kept visible while it springs back to x
        // equal to metrics.widthPixels, and the end listener hides it only after it settles.
        lin_code.visibility = View.VISIBLE
        val c_springAnimation = SpringAnimation(lin_code, SpringAnimation.X)
        val c_springForce = SpringForce(metrics.widthPixels.toFloat())
        c_springForce.dampingRatio = BASE_DAMPINGRATIO
        c_springForce.stiffness = BASE_STIFFNES
        c_springAnimation.addEndListener { _: DynamicAnimation<out DynamicAnimation<*>>, _: Boolean, _: Float, _: Float -> lin_code.visibility = View.GONE }
        c_springAnimation.spring = c_springForce

        val p_springAnimation = SpringAnimation(lin_phone, SpringAnimation.X)
        val p_springForce = SpringForce(0f)
        p_springForce.dampingRatio = BASE_DAMPINGRATIO
        p_springForce.stiffness = BASE_STIFFNES
        p_springAnimation.spring = p_springForce

        c_springAnimation.start()
        p_springAnimation.start()
        Util.hideInputForce(this)
    }

    private fun initText() {
        val builder = SpannableStringBuilder()
        val texts = getString(R.string.read_tips)
        builder.append(texts)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@LoginActivity, Constants.USER_XY, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false // 去下划线
            }
        }
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@LoginActivity, Constants.USER_YS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false // 去下划线
            }
        }
        val clickableSpan3: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@LoginActivity, Constants.USER_CYS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false // 去下划线
            }
        }
        // The spans use fixed character offsets into the read_tips string, so changing that text
        // or a translation of it moves the three links. The gray color covers everything from
        // offset 7 to the end.
        builder.setSpan(clickableSpan1, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(clickableSpan2, 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(clickableSpan3, 23, texts.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")),
                7, texts.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is required for the ClickableSpan onClick handlers to receive
        // touches.
        tv_tip.movementMethod = LinkMovementMethod.getInstance()
        tv_tip.text = builder
    }


    override fun initVariableId(): Int {
        return R.layout.activity_login
    }


    /**
     * An inner class, so onFinish can reach reget and isRunning on the activity. The argument it
     * is the view re-enabled at finish, and tv shows the seconds.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, var it: TextView, var tv: TextView) :
            CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            tv.visibility = View.VISIBLE
            // Adding 1 rounds up the seconds left. The first tick at about 59200 ms shows 60, and
            // the last tick below 1000 ms shows 1 rather than 0.
            tv.text = (millisUntilFinished / 1000 + 1).toString()
        }

        override fun onFinish() {
            it.isEnabled = true
            tv.visibility = View.GONE
            reget.visibility = View.VISIBLE
            isRunning = false
        }

    }

    private fun registerClipEvents() {
        mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The listener checks that a primary clip exists with at least one item, then reads the
        // first item's text as a String.
        mOnPrimaryClipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
            if (mClipboardManager == null) {
                return@OnPrimaryClipChangedListener
            } else if (mClipboardManager != null && mClipboardManager!!.hasPrimaryClip()) {
                var str: CharSequence? = null
                val count = mClipboardManager?.primaryClip?.itemCount
                if (count!! > 0) {
                    val clipData = mClipboardManager?.primaryClip
                    str = clipData?.getItemAt(0)?.text
                    str = str.toString()
                }
            }
        }
        mClipboardManager?.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener)
    }

    override fun onBackPressed() {
        doBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from touching the views after destroy. Disposing the
        // CompositeDisposable drops pending HTTP callbacks that would otherwise show toasts or
        // start activities.
        cdt?.cancel()
        cdt = null
        compositeDisposable.dispose()
        mClipboardManager?.let {
            if (mOnPrimaryClipChangedListener != null) {
                it.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener)
            }
        }
    }
}
