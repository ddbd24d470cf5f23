/*
 * Signs the user in as a visitor. Once the agreement checkbox is ticked, a throttled tap on the
 * login button posts the device id and channel as JSON. On success it stores "jwt "-prefixed
 * tokens in both DataFactory.loginMap and SPUtils, closes the login screens and sends new users on
 * to ChooseActivity. initView builds the tip text with three clickable ranges, and each range
 * opens a web page.
 */
package com.cymezo.ciweicuoti.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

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
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_visitorlogin.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class VisitorLogin : NoModeBeseActivity() {

    override fun initVariableId(): Int{
        return R.layout.activity_visitorlogin
    }

    override fun initView(){
        initText()
    }

    override fun initData() {
        // Tapping anywhere on the tip row toggles the checkbox, so the row works as a larger hit
        // area for it.
        lin_tips.setOnClickListener {
            check_tip.isChecked = !check_tip.isChecked
        }
        // throttleFirst passes the first tap and drops any others within the next 350 ms, so a
        // double tap sends one request.
        btn_login.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            if (check_tip.isChecked){
                StatisticsSdk.clickEvent("登录-游客登录-点击",null)
                // The request body is a JSON object with only the uuid and channel keys, sent with
                // the Constants.JSONTYPE media type.
                val infoMap =  HashMap<String,String>().apply {
                    put("uuid", Util.getAndroidId(this@VisitorLogin))
                    put("channel", Util.getChannelName())
                }
                HttpFactory.login("visitor",Gson().toJson(infoMap).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull()),
                    {
                        if (it.success!!) {
                            StatisticsSdk.submitButtonEvent("User","visitor_login","")
                            // The "jwt " prefix is stored as part of each value, so readers of
                            // loginMap or the saved preferences get the prefixed string, not the
                            // bare token.
                            DataFactory.loginMap["access_token"] = "jwt ${it.data.access_token}"
                            DataFactory.loginMap["refresh_token"] = "jwt ${it.data.refresh_token}"
                            SPUtils.getInstance().put("access_token","jwt ${it.data.access_token}")
                            SPUtils.getInstance().put("refresh_token","jwt ${it.data.refresh_token}")
                            // Both tokens are already in loginMap and preferences by the time
                            // loginSuccess is called.
                            DataFactory.loginSuccess()
                            // The safe calls make this step do nothing when no LoginActivity
                            // reference is held or it has been cleared.
                            LoginActivity.weak?.get()?.finishWithData()
                            finish()
                            ToastUtils.showShort(getString(R.string.login_success))
                            // Only a user the server flags as new is sent on to ChooseActivity,
                            // which is started here even though finish was already called.
                            if (it.data.new_user){
                                startActivity(Intent(this@VisitorLogin, ChooseActivity::class.java))
                            }
                        } else {
                            // A reply with success false shows the phone-login error text, while
                            // the second lambda shows the network error text when the request
                            // itself fails.
                            ToastUtils.showShort(getString(R.string.login_error_phone))
                        }
                    },{
                        ToastUtils.showShort(getString(R.string.login_error_net))
                    })
            } else {
                // While the checkbox is unticked, no request is sent.
                ToastUtils.showShort(getString(R.string.toast_check_xy))
            }
        }
    }

    private fun finishWithData(){
        // Only a stored value equal to true gives RESULT_OK; a missing key or any other value
        // gives RESULT_CANCELED.
        if (DataFactory.loginMap["isLogin"] == true){
            ToastUtils.showShort("true")
            setResult(Activity.RESULT_OK)
        }else{
            ToastUtils.showShort("false")
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }



    private fun initText(){
        val sb = SpannableStringBuilder()
        val yuedu = getString(R.string.read_tips)
        sb.append(yuedu)
        // Characters 7 until 14 of the tip text form a link that opens Constants.USER_XY.
        sb.setSpan(object :ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@VisitorLogin, Constants.USER_XY, "")
            }

            // Turning off the underline makes the link look like plain text; the other two spans
            // do the same.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        },7,14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(object :ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@VisitorLogin, Constants.USER_YS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        },14,22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The third range starts at 23, not 22, so the character at index 22 belongs to no link;
        // this range runs to the end of the text.
        sb.setSpan(object :ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@VisitorLogin, Constants.USER_CYS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        },23,yuedu.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // One color span covers index 7 to the end, so the first seven characters keep the view's
        // own text color.
        sb.setSpan(ForegroundColorSpan(Color.parseColor("#333333")),7,yuedu.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        tv_tip.movementMethod = LinkMovementMethod.getInstance()
        tv_tip.text = sb

    }
}
