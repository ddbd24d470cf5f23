/*
 * Builds the profile tab of MainV2Activity: it shows the user's avatar, name, ID, VIP state and a
 * user or teacher card, and routes each menu row to login, binding, VIP, web or share screens.
 * initView binds the views, wires throttled click streams and builds the feedback bottom sheet.
 * loadData then observes DataFactory.userInfo and the parent's isActShow LiveData to refill the
 * header and to enable the invite-code row. create must cast the host activity first, because
 * loadData reads parentActivity. Login state is read from DataFactory.loginMap at click time, not
 * cached here.
 */
package com.cymezo.ciweicuoti.ui.main.v2.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.BaseFragment
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.BindActivity
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.login.UserCenter
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.ui.other.AboutActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.GoToScoreUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

class MineFragment : BaseFragment() {
    /**
     * Screen coordinates of vipCenter, filled once after layout by the post in initView; the root
     * touch listener uses them for its enlarged hit box.
     */
    private val outLocation = IntArray(2)

    /**
     * Set in create, so any code that reads it must run after create.
     */
    private lateinit var parentActivity: MainV2Activity
    private lateinit var userCard: ConstraintLayout
    private lateinit var teacherCard: ImageView

    private lateinit var rootview: ConstraintLayout

    private lateinit var userAv: RoundedImageView
    private lateinit var userName: TextView
    private lateinit var userId: TextView
    private lateinit var isVipImg: ImageView
    private lateinit var vipTimeOut: TextView
    private lateinit var vipCenter: Button

    private lateinit var linCode: LinearLayout
    private lateinit var linUse: LinearLayout
    private lateinit var linFeedback: LinearLayout
    private lateinit var linGood: LinearLayout
    private lateinit var linShare: LinearLayout
    private lateinit var linAbout: LinearLayout
    private lateinit var feedDialog: BottomSheetDialog

    companion object {
        /**
         * The getter builds the fragment lazily on first read, so the stored value is never null
         * when it is returned.
         */
        private var instance: MineFragment? = null
            get() {
                if (field == null) {
                    field = MineFragment()
                }
                return field
            }

        /**
         * The lock makes calls to get run one at a time, so lazy creation yields a single shared
         * fragment. The !! cannot fail, because the getter always returns a non-null value.
         */
        @Synchronized
        fun get(): MineFragment {
            return instance!!
        }
    }

    /**
     * Both observers are tied to this fragment's lifecycle, so updates stop when it is destroyed
     * and resume with the latest value when it is started again.
     */
    override fun loadData() {
        DataFactory.userInfo.observe(this) { userInfo ->
            if (userInfo != null) {
                userInfo.run {
                    // Teachers see the teacher card and teacher badge. Everyone else sees the
                    // normal user card and VIP badge. The badge's visibility is still decided by
                    // the vip check below.
                    if (is_teacher) {
                        isVipImg.setImageResource(R.mipmap.teacher_vip_icon)
                        userCard.visibility = View.GONE
                        teacherCard.visibility = View.VISIBLE
                    } else {
                        isVipImg.setImageResource(R.mipmap.mine_vip_icon)
                        userCard.visibility = View.VISIBLE
                        teacherCard.visibility = View.GONE
                    }
                }
                // Loads the avatar with a circular crop. An avatar URL that fails to load leaves
                // whatever Glide's default failure behaviour produces, with no placeholder set
                // here.
                Glide.with(requireActivity())
                    .load(userInfo.avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(userAv)
                userName.text = userInfo.nickname
                userId.text = "ID:" + userInfo.info
                // Only zero means non-VIP. Any other value shows the badge and fills the
                // vip_time_out format with the expiry time.
                if (userInfo.vip == 0) {
                    isVipImg.visibility = View.INVISIBLE
                    vipTimeOut.text = getString(R.string.no_vip)
                } else {
                    isVipImg.visibility = View.VISIBLE
                    vipTimeOut.text =
                        String.format(getString(R.string.vip_time_out), userInfo?.vip_expire_time)
                }

            } else {
                // A null user means logged out. Every header view is reset to placeholders, so
                // stale data from a previous login does not remain.
                isVipImg.visibility = View.INVISIBLE
                userAv.setImageResource(R.mipmap.icon_user)
                vipTimeOut.text = getString(R.string.no_vip)
                userName.text = getString(R.string.login_reg)
                userId.text = getString(R.string.login_tips)
                userCard.visibility =View.VISIBLE
                teacherCard.visibility = View.GONE

            }
        }
        // Any non-null value reveals the invite-code row. The row stays hidden until one arrives,
        // and each new value replaces the click listener. Inside run, data refers to the emitted
        // object.
        parentActivity.isActShow.observe(this, Observer {
            it?.run {
                linCode.visibility = View.VISIBLE
                // This checks for == true, so a missing isLogin key counts as logged out. The
                // vipCenter and avatar handlers check == false, so for them a missing key falls
                // through to the logged-in branch.
                linCode.setOnClickListener { view ->
                    if (DataFactory.loginMap["isLogin"] == true) {
                        // 是否登录
                        DataFactory.userInfo.value?.let { userInfo->//用户信息
                            if (userInfo.mobile.isNotEmpty()) { //是否绑定手机号
                                // Teachers open the activity's teacherUrl. Other users fire a
                                // share-click statistic and open the emitted data's web_url with
                                // the extra true flag.
                                if (userInfo.is_teacher) {
                                    WebViewActivity.openWebView(requireActivity(),parentActivity.teacherUrl,"homepage")
                                } else {
                                    StatisticsSdk.submitButtonEvent("my_invite_code","click_share","")
                                    WebViewActivity.openWebView(requireActivity(), data.web_url,"homepage",true)
                                }
                            } else {
                                // A logged-in user without a mobile number is sent to bind one
                                // before the invite page opens.
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        BindActivity::class.java
                                    )
                                )
                            }
                        }
                        // This is logged for every logged-in click, even when userInfo.value is
                        // null and nothing opens.
                        MobclickAgent.onEvent(Util.getContext(), "3-4")
                    } else {
                        startActivity(
                            Intent(requireActivity(), LoginActivity::class.java)
                        )
                    }
                }
            }
        })


    }

    /**
     * Casts the host activity. Hosting this fragment in any activity other than MainV2Activity
     * throws ClassCastException here.
     */
    override fun create() {
        parentActivity = requireActivity() as MainV2Activity
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View) {
        // Runs first so that feedDialog is initialized before the feedback row's click stream can
        // show it.
        initDialog()
        userCard = view.findViewById(R.id.userCard)
        teacherCard = view.findViewById(R.id.teacherCard)
        linAbout = view.findViewById(R.id.lin_about)
        linUse = view.findViewById(R.id.lin_use)
        linCode = view.findViewById(R.id.lin_code)
        linFeedback = view.findViewById(R.id.lin_feedback)
        linGood = view.findViewById(R.id.lin_good)
        linShare = view.findViewById(R.id.lin_share)

        rootview = view.findViewById(R.id.rootview)

        userAv = view.findViewById(R.id.round_img)
        userName = view.findViewById(R.id.user_name)
        userId = view.findViewById(R.id.user_id)
        isVipImg = view.findViewById(R.id.vip_icon)
        vipTimeOut = view.findViewById(R.id.time_out)
        vipCenter = view.findViewById(R.id.vip_center)

        // throttleFirst passes the first click and drops any further clicks within 350 ms, so a
        // double tap cannot start two activities. The same pattern is used on every row below.
        vipCenter.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {

            MobclickAgent.onEvent(Util.getContext(), "3-3")
            if (DataFactory.loginMap["isLogin"] == false) {
                // 是否登录
                startActivity(
                    Intent(requireActivity(), LoginActivity::class.java)
                )
            } else {
                startActivity(Intent(requireActivity(), VipShopActivity::class.java))
            }
        }
        // Posting defers the read until after layout. Before it runs, outLocation still holds
        // zeros.
        vipCenter.post {
            vipCenter.getLocationOnScreen(outLocation)
        }
        userAv.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            MobclickAgent.onEvent(Util.getContext(), "3-2")
            if (DataFactory.loginMap["isLogin"] == false) {
                // 是否登录
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), UserCenter::class.java))
            }
        }
        userName.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            MobclickAgent.onEvent(Util.getContext(), "3-2")
            if (DataFactory.loginMap["isLogin"] == false) {
                // 是否登录
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), UserCenter::class.java))
            }
        }
        // Returning true consumes every touch on the root. On a one-finger release inside the
        // padded box around vipCenter, it calls vipCenter's click listener, so the throttled VIP
        // handler runs.
        rootview.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                if (event.pointerCount == 1) {
                    val x = event.rawX
                    val y = event.rawY
                    // The box is vipCenter's bounds grown by dp2Px(20) on each side. For example,
                    // with the button at (100, 500), size 200x80, and a 60 px margin, hits are x
                    // from 40 to 360 and y from above 440 to 640. The top edge is exclusive and
                    // the other edges are inclusive.
                    val isHit = x >= outLocation[0] - Util.dp2Px(20) && //左侧宽
                            y > outLocation[1] - Util.dp2Px(20) && //顶部高
                            x <= outLocation[0] + vipCenter.width + Util.dp2Px(20) && //右侧宽
                            y <= outLocation[1] + vipCenter.height + Util.dp2Px(20) //底部高
                    if (isHit) {
                        vipCenter.callOnClick()
                    }
                }
            }
            true
        }


        linUse.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            // Opens the usage guide URL from Constants with an empty third argument.
            WebViewActivity.openWebView(requireActivity(),Constants.HOWTOUSE,"")
            MobclickAgent.onEvent(Util.getContext(), "3-5")
        }
        linFeedback.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            feedDialog.show()
            MobclickAgent.onEvent(Util.getContext(), "3-6")
        }
        linGood.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            // Sends the user to a store listing for this package name through GoToScoreUtils.
            GoToScoreUtils.goToMarket(requireActivity(), "com.cymezo.ciweicuoti")
            MobclickAgent.onEvent(Util.getContext(), "3-7")
        }
        linShare.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            // The shared dialog instance from ShareSetBottomSheets is shown with a null second
            // argument.
            ShareSetBottomSheets.getShareDialog().show(requireActivity(), null)
            // 友盟分享事件统计
            MobclickAgent.onEvent(Util.getContext(), "3-8")
        }
        linAbout.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(requireActivity(), AboutActivity::class.java))
        }
    }

    private fun initDialog() {
        feedDialog = BottomSheetDialog(requireActivity())
        // ADJUST_NOTHING stops the window from resizing or panning when a keyboard appears while
        // the sheet is open.
        feedDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val dialogView: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_feedback, null)

        feedDialog.setContentView(dialogView)


        // design_bottom_sheet is the Material container that wraps the content view. Clearing its
        // background lets the inflated layout's own background and shape show.
        val parent =
            feedDialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        parent.setBackgroundResource(android.R.color.transparent)
        dialogView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            feedDialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.call).setOnClickListener {
            // The feedback button opens the web feedback page, records a click statistic, then
            // closes the sheet.
            WebViewActivity.openWebView(requireActivity(),"https://support.qq.com/product/YOUR_PRODUCT_ID","feedback")
            StatisticsSdk.clickEvent("意见反馈-留言板-点击",null)
            feedDialog.dismiss()
        }
        val wx = dialogView.findViewById<TextView>(R.id.wxnum)
        wx.setOnClickListener {
            // Copies the R.string.wx text to the clipboard as plain text, labeled "wx". It then
            // records a statistic, shows the wx_tips toast and dismisses the sheet.
            val cmb = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("wx", getString(R.string.wx))
            StatisticsSdk.clickEvent("意见反馈-客服微信-点击",null)
            cmb.setPrimaryClip(clipData)
            ToastUtils.showShort(getString(R.string.wx_tips))
            feedDialog.dismiss()
        }
    }
}
