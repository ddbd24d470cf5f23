/*
 * Runs the membership purchase screen. It shows a scrolling banner of randomly generated purchase
 * notices, the user's profile and membership state, a horizontal list of packages and a list of
 * received coupons, then creates an order and pays through Alipay or WeChat. initView builds the
 * views and the payment bottom sheet, and initData attaches observers on the package list, the
 * user info and payLiveData. The fields checkRecyPos, pay_check_money, pay_money and check_id are
 * shared state read by both adapters, the click handlers and createOrder. Confirming in the sheet
 * calls createOrder, and a confirmed payment ends in paySuccess and paySuccessMob. The dialog is
 * created from initView and may be shown by a package observer set up in initData, so initView
 * must run first.
 */
package com.cymezo.ciweicuoti.ui.vip

import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.AliPayBean
import com.cymezo.ciweicuoti.entity.Coupon
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.PayResult
import com.cymezo.ciweicuoti.entity.PopBean
import com.cymezo.ciweicuoti.entity.VipEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.BindActivity
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import com.cymezo.ciweicuoti.ui.view.TextBannerView
import com.cymezo.ciweicuoti.utils.RcyItemDecoration
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.cymezo.ciweicuoti.utils.getPorterImage
import com.cymezo.ciweicuoti.utils.ioThread
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class VipShopActivity : NoModeBeseActivity() {
    /**
     * Companion state outlives any single screen instance. When payLiveData is true, the observer
     * in initData treats the payment as succeeded. orderId holds the last Alipay order id, which
     * paySuccessMob reports.
     */
    companion object {
        var payLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
        var orderId = ""
    }

    private val model: VipShopViewModel by viewModels()
    lateinit var api: IWXAPI
    /**
     * Adapter position of the selected package. moveShader uses it as a child index to place the
     * highlight image.
     */
    private var checkRecyPos = 0
    private lateinit var dialog: BottomSheetDialog
    /**
     * Set from the "coupon_pay" intent extra. When true, the package observer preselects the last
     * package and the coupon from DataFactory.coupon_id, then opens the pay sheet.
     */
    private var is_coupon_pay: Boolean = false
    /**
     * Despite its name, this holds the selected package's duration in days, not an amount. A
     * coupon is selectable only when its usable value equals this number.
     */
    private var pay_check_money = 0
    /**
     * Price of the last package the user tapped. It stays 0 until a tap, and paySuccessMob reports
     * it as the amount.
     */
    private var pay_money = 0
/**
 * Set when the popup config lists "vipshop_dictation". paySuccess then also shows the dialog from
 * showActivityDialog.
 */
private var vipshop_dictation = false

    /**
     * Id of the chosen coupon; -1 means no coupon. createOrder sends the coupon field only when
     * this is not -1.
     */
    private var check_id = -1
    /**
     * Alipay order response kept so mHandler can send its order_id back with the payment result.
     */
    private var alPayBack: AliPayBean? = null

    /**
     * Fills bannerList with 30 entries, each built from a random 6-character name, a random 1 to
     * 59 second age and a random package label, placed into the vip_banner_tv format string.
     */
    fun createBanner() {
        val vipArr = arrayOf("30天会员", "90天会员", "180天会员", "360天会员")
        for (index in 0 until 30) {
            val name = Util.getRandomString(6)
            val time = (1 until 60).random().toString() + "秒前"
            val vip = vipArr[(vipArr.indices).random()]

            val tv =
                resources.getString(R.string.vip_banner_tv).format(name, time, vip)

            // Start offsets of the time and package text inside the formatted line. indexOf
            // returns the first match, so a name that happened to contain the same text would move
            // the highlight.
            val endo =
                intArrayOf(tv.indexOf(time), tv.indexOf(vip))

            // Colors the two substrings. For a time of "7秒前" at offset 10, the span covers 10 to
            // 13, because "7秒前" is three characters long.
            val ssb = SpannableStringBuilder(tv).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4700")),
                    endo[0],
                    endo[0] + time.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4700")),
                    endo[1],
                    endo[1] + vip.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            bannerList.add(ssb)
        }
    }

    /**
     * createBanner must run before setDatas, because the banner view receives the filled list.
     */
    override fun initView() {
        createBanner()
        findViewById<TextBannerView>(R.id.tv_banner).setDatas(bannerList)
        MobclickAgent.onEvent(Util.getContext(), "1-7") //统计会员点击量
        DataFactory.getOnlyUserInfo()
        is_coupon_pay = intent.getBooleanExtra("coupon_pay", false)
        val matzzIndex = findViewById<ConstraintLayout>(R.id.vip_card)

        // Clips the card to a rounded rectangle of 14dp radius sized to the view. The outline is
        // only used because clipToOutline is set just below.
        matzzIndex.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view == null || outline == null) return
                val curveRadius = Util.dp2Px(14f)
                outline.setRoundRect(0, 0, view.width, view.height, curveRadius)
            }
        }
        matzzIndex.clipToOutline = true
        // The WeChat API object is registered with the app id here. createOrder later uses it to
        // send the PayReq.
        api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(Constants.APP_ID)

        setAndroidNativeLightStatusBar(this, false)
        findViewById<RecyclerView>(R.id.recycler_buy).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_buy).addItemDecoration(
            VipSpacesItemDecoration()
        )
        // The selection image is not part of the list item, so it is repositioned on every scroll
        // to stay over the selected child.
        findViewById<RecyclerView>(R.id.recycler_buy).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                moveShader()
            }
        })
        findViewById<TextView>(R.id.user_name).paint.isFakeBoldText = true

        initText()
        initDialog()

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            MobclickAgent.onEvent(Util.getContext(), "1-7-2") //统计会员点击量

            // A logged-in user without a phone number is sent to the bind screen instead of the
            // pay sheet. A null user or null mobile skips the bind screen and opens the sheet, and
            // the sheet's confirm button then checks login.
            if (DataFactory.userInfo.value?.mobile?.isEmpty() == true) startActivity(
                Intent(
                    this,
                    BindActivity::class.java
                )
            )
            else {
                StatisticsSdk.clickEvent("会员页面-立即开通-点击", null)
                dialog.show()
            }
        }

        // throttleFirst drops repeat taps within 350 ms, so one quick double tap opens only one
        // coupon screen.
        findViewById<TextView>(R.id.tv_coupon_unable).clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this, CouponActivity::class.java))
            }

        findViewById<ImageButton>(R.id.share).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.submitButtonEvent("pay", "click_share", "")
            showPorter()
        }
    }

    /**
     * Fetches a poster URL for "vip_center". On success it downloads the bitmap with Picasso's
     * blocking get on an IO thread, saves it to the external cache dir under a timestamp name,
     * then opens the share sheet on the UI thread.
     */
    private fun showPorter() {
        getPorterImage("vip_center") {
            if (it.isNotEmpty()) {
                // Picasso's get() blocks, so the download and file write must stay off the main
                // thread.
                ioThread {
                    val bit = Picasso.get()
                        .load(it)
                        .get()
                    val path = Util.saveBitmap2File(
                        bit,
                        Util.getContext().externalCacheDir!!.absolutePath,
                        System.currentTimeMillis().toString()
                    ).absolutePath
                    runOnUiThread {
                        ShareSetBottomSheets.shareDialog.imgShare(this, path)
                    }
                }
            } else {
                com.cymezo.ciweicuoti.utils.ToastUtils.showShort("海报加载失败！")
            }
        }
    }

    /**
     * Builds the payment method sheet. Tapping a row checks its box, clears the other box and
     * records "alipay" or "wechatpay" in model.payMethod, which createOrder switches on.
     */
    private fun initDialog() {
        dialog = BottomSheetDialog(this)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        val viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null)
        dialog.setContentView(viewDialog);

        viewDialog.findViewById<TextView>(R.id.info_pay).paint.isFakeBoldText = true

        viewDialog.findViewById<LinearLayout>(R.id.lin_ali).setOnClickListener {
            viewDialog.findViewById<CheckBox>(R.id.ali_check).isChecked = true
            viewDialog.findViewById<CheckBox>(R.id.wx_check).isChecked = false
            model.payMethod = "alipay"
        }
        viewDialog.findViewById<LinearLayout>(R.id.lin_wx).setOnClickListener {
            viewDialog.findViewById<CheckBox>(R.id.ali_check).isChecked = false
            viewDialog.findViewById<CheckBox>(R.id.wx_check).isChecked = true
            model.payMethod = "wechatpay"
        }
        // Clears the sheet container's background, so only the inflated layout's own background
        // shows.
        dialog.window!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            .setBackgroundResource(android.R.color.transparent)
        // Without a logged-in user, the confirm button only opens login and the sheet stays open.
        // Otherwise it creates the order before dismissing the sheet.
        viewDialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            if (DataFactory.userInfo.value == null) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                createOrder()
                dialog.dismiss()
            }
        }
    }

    /**
     * Builds the agreement line by joining two strings and marking fixed character ranges 27 to 33
     * and 34 to 39 as links. These offsets only match if the combined text keeps that exact
     * layout.
     */
    private fun initText() {
        val user = getString(R.string.vip_buy_tip) + getString(R.string.wx)
        val spDataUser = SpannableStringBuilder()
        spDataUser.append(user)
        spDataUser.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWebView(this@VipShopActivity, Constants.USER_XY, "")

                StatisticsSdk.clickEvent("会员页面-隐私政策-点击", null)

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }

        }, 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spDataUser.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                StatisticsSdk.clickEvent("会员页面-用户协议-点击", null)
                WebViewActivity.openWebView(this@VipShopActivity, Constants.USER_YS, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }

        }, 34, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Grays the whole range from 27 to 39 that the two links cover, including the character
        // between them.
        spDataUser.setSpan(
            ForegroundColorSpan(Color.parseColor("#A0A3B8")),
            27,
            39,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // ClickableSpan receives taps only when the TextView uses a movement method such as
        // LinkMovementMethod.
        findViewById<TextView>(R.id.tv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv).text = spDataUser
    }

    override fun initData() {
        // Reads the popup config once per screen. The activity list switches on the dictation
        // dialog after payment and may show the vip_center popup right away. The failure callback
        // does nothing.
        HttpFactory.popUp({
            if (it.success!!){
                if ( it.data.activities  .contains( "vipshop_dictation")){
                    vipshop_dictation = true
                }
                if (it.data.activities  .contains( "vip_center")){
                    showPop(it)
                }
            }
        },{

        })


        // LiveData replays its last value to new observers. Resetting payLiveData to false after
        // handling keeps a later screen from seeing the same success again.
        payLiveData.observe(this) { b ->
            if (b) {
                paySuccess()
                payLiveData.value = false
                paySuccessMob()
            }
        }
        // On a non-empty list, the first package becomes the default selection and its duration
        // becomes pay_check_money. A null or empty list leaves the screen unchanged.
        model.vipList.observe(this) {
            if (it != null) {
                if (it.isNotEmpty()) {
                    model.boxSelect = it[0].id
                    pay_check_money = it[0].duration
                    findViewById<RecyclerView>(R.id.recycler_buy).adapter =
                        VipSubjectQuickAdapter(it).apply {
                            // A tap moves the selection and repaints every item. If the new
                            // package has a different duration, the chosen coupon is cleared,
                            // because a coupon only applies to one duration. The coupon list is
                            // then redrawn with the new colors.
                            setOnItemClickListener { adapter, view, position ->
                                findViewById<RecyclerView>(R.id.recycler_buy).scrollToPosition(
                                    position
                                )
                                model.boxSelect = it[position].id
                                pay_money = it[position].price
                                adapter.notifyDataSetChanged()
                                if (pay_check_money != it[position].duration) {
                                    pay_check_money = it[position].duration
                                    check_id = -1
                                    findViewById<RecyclerView>(R.id.recycler_coupon).adapter?.notifyDataSetChanged()

                                }
                                // Copies the per-day price text from the tapped item's view into
                                // the top button.
                                findViewById<Button>(R.id.btn_top).setText(view.findViewById<TextView>(
                                    R.id.zd_price
                                ).text)
                                checkRecyPos = position
                                moveShader()
                            }
                        }
                    moveShader();

                    // Coupon entry path: this overrides the default with the last package and the
                    // coupon id stored in DataFactory, then opens the pay sheet directly.
                    if (is_coupon_pay) {
                        model.boxSelect = it[it.size - 1].id
                        pay_check_money = it[it.size - 1].duration
                        check_id = DataFactory.coupon_id
                        findViewById<RecyclerView>(R.id.recycler_coupon).adapter?.notifyDataSetChanged()
                        dialog.show()

                    }
                }
            }
        }
        // Redraws the profile on every user emission. vip == 0 shows the not-opened text and hides
        // the badge; any other value shows the expiry time.
        DataFactory.userInfo.observe(this) {
            if (it != null) {
                Glide.with(this)
                    .load(it.avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<RoundedImageView>(R.id.round_img))
                findViewById<TextView>(R.id.user_name).text = it.nickname
                if (it.vip == 0) {
                    findViewById<TextView>(R.id.out_time).text = getString(R.string.vip_no_open)
                    findViewById<ImageView>(R.id.vip_icon).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.out_time).text =
                        getString(R.string.vip_time_out).format(it.vip_expire_time)
                    findViewById<ImageView>(R.id.vip_icon).visibility = View.VISIBLE
                }
                // Adds the usable duration of each coupon to couponTips, skipping null coupons and
                // null usable values. The list is not cleared first, so repeated emissions add
                // duplicates, and only contains() reads it.
                it.coupon?.let { coupon ->
                    for (c in coupon) {
                        couponTips.add(c?.usable ?: continue)
                    }
                }

                // Rebinds the package list, so items whose duration matches a coupon can show the
                // time-limit tip.
                findViewById<RecyclerView>(R.id.recycler_buy).adapter?.notifyDataSetChanged()

                // Only received coupons (received == 1) are listed. A null coupon list gives a
                // null adapter list.
                val received = it.coupon?.filterTo(ArrayList()) { c -> c?.received == 1 }
                findViewById<RecyclerView>(R.id.recycler_coupon).adapter =
                    CouponQuickAdapter(received).apply {
                        // A coupon can be toggled only if it fits the selected duration. Tapping
                        // the chosen coupon again resets check_id to -1.
                        setOnItemClickListener { adapter, view, position ->
                            if (pay_check_money == received!![position]!!.usable) {
                                check_id = if (received[position]!!.id == check_id) -1
                                else received[position]!!.id
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                // The observer can fire many times, so the spacing decoration is added only when
                // none is present.
                findViewById<RecyclerView>(R.id.recycler_coupon).run {
                    if (itemDecorationCount == 0) addItemDecoration(
                        RcyItemDecoration(
                            Util.dp2Px(8),
                            2
                        )
                    )
                }
            }
        }
        findViewById<RoundedImageView>(R.id.round_img).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            if (DataFactory.userInfo.value == null) {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    /**
     * Shows the promotional popup image. Tapping it asks for login when loginMap says the user is
     * logged out, otherwise it opens the poster share or a web page depending on the view field.
     * Closing stores the popup's seed under "pop_seed".
     */
    private fun showPop(popBean: PopBean) {
        Util.showD(this, R.layout.dialog_pop) { view, dialog ->
            Glide.with(this)
                .load(popBean.data.vip_center.img)
                .into(view.findViewById<ImageView>(R.id.img))

            view.findViewById<ImageView>(R.id.img)
                .clicks()
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe {

                    if (DataFactory.loginMap["isLogin"] == false) {
                        startActivity(Intent(this, LoginActivity::class.java))
                        // Returning early leaves the popup open while the login screen starts.
                        return@subscribe
                    }

                    if (popBean.data.vip_center.view == "porter") {
                        StatisticsSdk.submitButtonEvent("vip_center", "click_share", "")
                        showPorter()
                    } else if (popBean.data.vip_center.view == "web") {
                        WebViewActivity.openWebView(
                            this,
                            popBean.data.vip_center.url,
                            "homepage"
                        )
                    }
                    dialog.dismiss()
                }

            view.findViewById<ImageView>(R.id.close).setOnClickListener {
                SPUtils.getInstance()
                    .put("pop_seed", popBean.data.vip_center.seed)
                dialog.dismiss()
            }

        }
    }

    /**
     * Centers the highlight image over the selected child: x = child.x - (imageWidth - childWidth)
     * / 2. For a child at x 100 with width 200 and an image width of 240, the image goes to 80. It
     * is posted so the children are laid out and measured first.
     */
    private fun moveShader() {
        findViewById<RecyclerView>(R.id.recycler_buy).post {
            findViewById<ImageView>(R.id.item_click).x =
                findViewById<RecyclerView>(R.id.recycler_buy).getChildAt(checkRecyPos).x -
                        (findViewById<ImageView>(R.id.item_click).measuredWidth -
                                findViewById<RecyclerView>(R.id.recycler_buy).getChildAt(
                                    checkRecyPos
                                ).measuredWidth) / 2
        }
    }

    /**
     * Sends the selected package, payment method, platform and optional coupon as JSON, then
     * branches on model.payMethod. Any other method value sends nothing.
     */
    private fun createOrder() {
        StatisticsSdk.clickEvent(
            "会员页面-商品类型-金额-支付方式-支付-点击",
            listOf(model.boxSelect, pay_money, model.payMethod, "").toTypedArray()
        )

        val order = hashMapOf<String, Any>()
        order["pay_method"] = model.payMethod
        order["phone_type"] = "Android"
        order["package"] = model.boxSelect
        if (check_id != -1) order["coupon"] = check_id

        val body = Gson().toJson(order)
        val requestBody = body.toRequestBody(
            Constants.JSONTYPE.toMediaTypeOrNull()
        )
        when (model.payMethod) {
            "alipay" -> {
                HttpFactory.createOrderAliPay(requestBody, {
                    if (it.success!!) {
                        orderId = it.data.order_id
                        alPayBack = it.data
                        val orderString = it.data.order_string
                        // PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new
                        // thread. The result map goes back to the main thread through mHandler,
                        // tagged with SDK_PAY_FLAG.
                        Thread {
                            val pay = PayTask(this)
                            val result: Map<String, String> = pay.payV2(orderString, true)
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }.start()
                    } else {
                        ToastUtils.showShort(getString(R.string.order_error))
                    }
                }, {})
            }

            "wechatpay" -> {
                // The WeChat client is checked through ShareSDK before any order is created, so no
                // server order is made when WeChat is missing.
                val wxPlatform = ShareSDK.getPlatform(Wechat.NAME)
                if (!wxPlatform.isClientValid) {
                    ToastUtils.showShort(getString(R.string.no_install))
                    return
                }
                HttpFactory.createOrderWeChat(requestBody, {
                    if (it.success!!) {
                        if (it != null) {
                            val payReq = PayReq()
                            // 应用ID
                            payReq.appId = it.data.wechatpay_order_string.appid
                            // 商户号
                            payReq.partnerId = it.data.wechatpay_order_string.partnerid
                            // 预支付交易会话ID
                            payReq.prepayId = it.data.wechatpay_order_string.prepayid
                            // 扩展字段
                            payReq.packageValue = it.data.wechatpay_order_string.package_value
                            // 随机字符串
                            payReq.nonceStr = it.data.wechatpay_order_string.noncestr
                            // 时间戳
                            payReq.timeStamp = it.data.wechatpay_order_string.timestamp
                            // 签名
                            payReq.sign = it.data.wechatpay_order_string.sign
                            // The order id rides in extData, so it comes back with WeChat's
                            // payment response. This block only launches the request and handles
                            // no result.
                            payReq.extData = it.data.order_id
                            api.sendReq(payReq)
                            Log.e("order", "调起支付")
                        }

                    } else {
                        ToastUtils.showShort(getString(R.string.order_error) + "," + it.error_message)
                    }
                }, {
                    ToastUtils.showShort(getString(R.string.no_net))
                })
            }
        }
    }

    private val SDK_PAY_FLAG = 1

    /**
     * Handles the Alipay result on the thread that created this field, the main thread during
     * activity construction. Only status "9000" counts as paid. The result and order id are then
     * posted to alipayNotice with is_close false, and the success UI runs only after the server
     * reports success.
     */
    private val mHandler = Handler { msg ->
        val payResult =
            PayResult(msg.obj as Map<String, String>)
        val result = payResult.result
        val resultStatus = payResult.resultStatus
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showLong(getString(R.string.pay_success_iv))
            val map = hashMapOf<String, Any?>()
            map["res"] = result
            map["order_id"] = alPayBack?.order_id
            map["is_close"] = false
            val body = Gson().toJson(map)
            val requestBody = body.toRequestBody(
                Constants.JSONTYPE.toMediaTypeOrNull()
            )
            HttpFactory.alipayNotice(requestBody, {
                if (it.success!!) {
                    paySuccess()
                    paySuccessMob()
                } else {
                    ToastUtils.showShort(getString(R.string.iv_error))
                }
            }, {
                ToastUtils.showShort(getString(R.string.iv_error))
            })
        } else {
            ToastUtils.showShort(getString(R.string.pay_error))
        }
        return@Handler true
    }

    /**
     * Reports a completed payment to Umeng with the Android id as userid, the stored orderId and
     * pay_money as the amount.
     */
    private fun paySuccessMob() {
        val map: MutableMap<String, String> = HashMap()
        val deviceId = Util.getAndroidId(this)
        map["userid"] = deviceId
        map["orderid"] = orderId
        map["item"] = "付费物品"
        map["amount"] = pay_money.toString()
        MobclickAgent.onEvent(this, "__finish_payment", map)
    }

    /**
     * Refreshes the user state through DataFactory.loginSuccess and shows a success sheet.
     * Dismissing that sheet by any means finishes the activity.
     */
    private fun paySuccess() {
        DataFactory.loginSuccess()
        BaseTipBottomSheets.tipsDialog.show(getString(R.string.pay_success),
            getString(R.string.pay_success_tip),
            false,
            null,
            null,
            object : BaseTipBottomSheets.OnDialogButtonClickListener {
                override fun onClick() {
                    BaseTipBottomSheets.tipsDialog.dismiss()
                }

                override fun onCancel() {
                }
            })
        BaseTipBottomSheets.tipsDialog.setOnDismissListener {
            finish()
        }

        // The dictation dialog opens on top of the success sheet when the popup config enabled it.
        if (vipshop_dictation) {
            showActivityDialog()
        }
    }

    /**
     * Offers two links after payment: the first button opens a page in the in-app web view, and
     * the second hands a URL to an external app with ACTION_VIEW.
     */
    private fun showActivityDialog() {
        Util.showD(this, R.layout.dialog_mx) { view, dialog ->
            view.findViewById<ImageButton>(R.id.close).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<Button>(R.id.b1).setOnClickListener {
                MobclickAgent.onEvent(Util.getContext(), "4-1-1") //听写
                WebViewActivity.openWebView(
                    this,
                    "https://static.vendor.example/app/download/video.html",
                    ""
                )
            }
            view.findViewById<Button>(R.id.b2).setOnClickListener {
                MobclickAgent.onEvent(Util.getContext(), "4-1-2") //听写
                val uri = Uri.parse("https://partner.example/appView/download")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    /**
     * Filled by createBanner before the banner view is given the list.
     */
    private var bannerList= arrayListOf<SpannableStringBuilder>()

    /**
     * Durations that some coupon can be used for, filled from user info and read by the package
     * adapter.
     */
    private var couponTips = arrayListOf<Int>()

    /**
     * Binds a package card. The selected card, where model.boxSelect equals the item id, gets the
     * highlighted background and orange prices.
     */
    inner class VipSubjectQuickAdapter(var list: ArrayList<VipEntity>) :
        BaseQuickAdapter<VipEntity, BaseViewHolder>(R.layout.layout_buybox, list) {
        override fun convert(helper: BaseViewHolder, item: VipEntity) {
            helper.getView<TextView>(R.id.textView4).apply {
                text = item.duration.toString() + getString(R.string.vip_day)
                paint.isFakeBoldText = true
            }
            helper.getView<ConstraintLayout>(R.id.main_bg).setBackgroundResource(
                if (model.boxSelect == item.id) R.mipmap.vip_shop_item_bg
                else R.mipmap.vip_shop_item_bg_un
            )

            helper.getView<TextView>(R.id.price).apply {
                // Prices are integer hundredths shown as whole units by integer division. For
                // example, 2990 shows as 29.
                text = (item.price / 100).toString()
                setTextColor(if (model.boxSelect == item.id) Color.parseColor("#fb934e") else Color.parseColor(
                    "#000000"
                ))
            }
            helper.getView<TextView>(R.id.price_1).apply {
                setTextColor(if (model.boxSelect == item.id) Color.parseColor("#fb934e") else Color.parseColor(
                    "#000000"
                ))
            }

            // When the user info says vip_first is false, the first card shows the first-purchase
            // offer: a tip, the struck original price, and first_time_price used for both the big
            // price and the per-day figure.
            if (DataFactory.userInfo.value?.vip_first == false && helper.bindingAdapterPosition == 0) {
                helper.getView<TextView>(R.id.buy_tip_text).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.month_first)
                }

                helper.getView<TextView>(R.id.old_price).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.or_price).format((item.price / 100).toString())
                }

                helper.getView<TextView>(R.id.zd_price).apply {
                    visibility = View.VISIBLE
                    text =
                        getString(R.string.discount_price).format("%.2f".format(item.first_time_price / 100 / (item.duration / 30) / 30f))
                }

                helper.getView<TextView>(R.id.price).apply {
                    text = (item.first_time_price / 100).toString()
                }
            } else {
                // A "time limit" tip shows when some coupon is usable for this card's duration.
                if (couponTips.contains(item.duration)) {
                    helper.getView<TextView>(R.id.buy_tip_text).apply {
                        visibility = View.VISIBLE
                        text =getString( R.string.time_limit)
                    }
                } else helper.getView<TextView>(R.id.buy_tip_text).visibility = View.GONE

                helper.getView<TextView>(R.id.old_price).visibility = View.INVISIBLE

                helper.getView<TextView>(R.id.zd_price).apply {
                    visibility = View.VISIBLE
                    text =
                        getString(R.string.discount_price).format("%.2f".format(item.price / 100 / (item.duration / 30) / 30f))
                }
            }

            // Until a card is tapped, the top button takes the per-day text of whichever card
            // binds first while it is still empty.
            if (findViewById<Button>(R.id.btn_top).text.isEmpty()) {
                findViewById<Button>(R.id.btn_top).text =
                    helper.getView<TextView>(R.id.zd_price).text
            }

            // The strike-through applies only when the old price text contains the or_ptv string.
            // Setting flags replaces all paint flags rather than adding one.
            helper.getView<TextView>(R.id.old_price).apply {
                if (text.contains(getString(R.string.or_ptv))) {
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    paint.flags = 0
                }
            }
        }

    }

    /**
     * Binds received coupons. Null or unreceived items are hidden with GONE rather than removed.
     */
    inner class CouponQuickAdapter(list: ArrayList<Coupon>?) :
        BaseQuickAdapter<Coupon?, BaseViewHolder>(R.layout.coupon_vip_item, list as MutableList<Coupon?>?) {
        override fun convert(helper: BaseViewHolder, item: Coupon?) {
            if (!(item == null || item.received != 1)) {
                helper.itemView.visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_time).apply {
                    // Builds the term text by removing the "00:00:00" and "23:59:59" time parts
                    // and turning "-" into ".". A start "Y-M-D 00:00:00" becomes "Y.M.D " before
                    // the separator.
                    text = getString(R.string.term) +
                            item.start_time.replace("00:00:00", "").replace("-", ".")
                            .plus("- " + item.end_time.replace("23:59:59", "").replace("-", "."))
                }
                if (item.from != null) {
                    helper.getView<TextView>(R.id.tv_from).apply {
                        text = item.from
                        visibility = View.VISIBLE
                    }
                }
                helper.getView<TextView>(R.id.tv_money).apply {
                    text = item.deduct.toString()
                }
                // Amounts are orange only when the coupon's usable duration matches the selected
                // package, and gray otherwise.
                if (pay_check_money == item.usable) {
                    helper.getView<TextView>(R.id.tv_m).setTextColor(Color.parseColor("#f6ab54"))
                    helper.getView<TextView>(R.id.tv_money)
                        .setTextColor(Color.parseColor("#f6ab54"))
                } else {
                    helper.getView<TextView>(R.id.tv_m).setTextColor(Color.parseColor("#666666"))
                    helper.getView<TextView>(R.id.tv_money)
                        .setTextColor(Color.parseColor("#666666"))
                }
                helper.getView<TextView>(R.id.use).apply {
                    text = getString(R.string.coupon_useble).format(item.usable)
                }

                if (check_id == item.id) {
                    helper.getView<ImageView>(R.id.check_img)
                        .setImageResource(R.mipmap.icon_vip_coupon_check)
                } else {
                    helper.getView<ImageView>(R.id.check_img)
                        .setImageResource(R.mipmap.icon_vip_coupon_uncheck)
                }


                // The checked background needs both a matching duration and a matching check_id.
                // Otherwise the icon is forced back to unchecked, which overrides the check icon
                // set above.
                if (pay_check_money == item.usable && check_id == item.id) {
                    helper.itemView.background = getDrawable(R.drawable.shape_vip_coupon)
                } else {
                    helper.itemView.background = getDrawable(R.drawable.shape_vip_coupon_uncheck)
                    helper.getView<ImageView>(R.id.check_img)
                        .setImageResource(R.mipmap.icon_vip_coupon_uncheck)
                }
                return
            }
            // Reached only for null or unreceived coupons.
            helper.itemView.visibility = View.GONE
        }
    }

    /**
     * Returns the layout the base activity inflates for this screen.
     */
    override fun initVariableId() = R.layout.activity_vip_shop


}
