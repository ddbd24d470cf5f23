package com.cymezo.ciweicuoti.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * WeChat calls this screen back with the result of the PayReq sent by VipShopActivity. A paid
 * order (extData carries its id) is confirmed with the server, then the shop is told through
 * payLiveData; anything else shows the pay failure.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // errCode 0: the order was paid.
        if (resp !is PayResp || resp.errCode != 0) {
            ToastUtils.showShort(getString(R.string.pay_error))
            finish()
            return
        }
        val map = hashMapOf<String, Any?>()
        map["res"] = Gson().toJson(resp)
        map["order_id"] = resp.extData
        map["is_close"] = false
        val body = Gson().toJson(map).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.wechatpayNotice(body, {
            if (it.success!!) {
                VipShopActivity.payLiveData.value = true
            } else {
                ToastUtils.showShort(getString(R.string.iv_error))
            }
            finish()
        }, {
            ToastUtils.showShort(getString(R.string.iv_error))
            finish()
        })
    }
}
