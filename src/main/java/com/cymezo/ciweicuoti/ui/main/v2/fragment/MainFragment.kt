/*
 * Drives the home screen: initView binds the views and click handlers, then loadData observes
 * shared LiveData in DataFactory and the host's grade text, and redraws labels, visibility and
 * counters from it. Teachers get a teacher card that springs in from the right while the user card
 * springs off to the left; showLayout and dismissLayout share the isShowing flag, so toggle taps
 * are ignored mid-animation. Most click handlers check DataFactory.loginMap first and send
 * logged-out users to LoginActivity before opening shot, print, VIP, review lists or web pages.
 * create() must set parentActivity before any code that reads screen width, grade text or
 * teacherUrl runs. Banner entries fetched by getHomePageActivity are kept in activityData,
 * rendered by the inner adapter, and the first entry's link is handed to the host activity.
 */
package com.cymezo.ciweicuoti.ui.main.v2.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.BaseFragment
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.BindActivity
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.login.UserCenter
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.ui.other.FinishActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.shot.ShotActivity
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.JumpPermissionManagement
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.GradePickerSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.cymezo.ciweicuoti.utils.getPorterImage
import com.cymezo.ciweicuoti.utils.ioThread
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit

/**
 * The lint suppression covers the whole-list notifyDataSetChanged in getHomePageActivity, which is
 * used because activityData is cleared and refilled in place.
 */
@SuppressLint("NotifyDataSetChanged")
class MainFragment : BaseFragment() {
    /**
     * Holds one lazily created fragment that every caller of get() shares.
     */
    companion object {
        private var instance: MainFragment? = null

        /**
         * Creates the fragment on the first call and returns that same instance on every later
         * call.
         */
        private fun getInstance(): MainFragment {
            if (instance == null) {
                instance = MainFragment()
            }
            return instance!!
        }

        /**
         * Locks on the companion object, so concurrent first calls through get() end up with one
         * instance.
         */
        @Synchronized
        fun get(): MainFragment {
            return getInstance()
        }
    }

    /**
     * Storage and camera permissions checked before the shot screen opens; the runtime request in
     * the shot handler lists the same three again.
     */
    private val mPermissions =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

    /**
     * True while a show or dismiss spring is running. The teacher toggle ignores taps while it is
     * set, and only the teacher card's end listener clears it.
     */
    private var isShowing = false

    /**
     * Nullable, unlike the other views, so reloadTopTv does nothing if it runs before initView has
     * bound this view.
     */
    private var tvTopInfo: TextView? = null

    /**
     * Host activity set in create(); it supplies the screen width, the grade text LiveData and
     * receives teacherUrl.
     */
    private lateinit var parentActivity: MainV2Activity

    // 首页活动列表：[0] 跳转链接，[1] 图片地址，[2] 为 "login" 时需先登录
    private val activityData: ArrayList<Array<String>> = ArrayList()
    private lateinit var btnTeacher: ImageButton
    private lateinit var imgAv: RoundedImageView
    private lateinit var linReviewed: LinearLayout
    private lateinit var linToday: LinearLayout
    private lateinit var linFoget: LinearLayout
    private lateinit var recyclerActivity: RecyclerView
    private lateinit var mainShot: ImageButton
    private lateinit var mainPrint: ImageButton
    private lateinit var tvReviewed: TextView
    private lateinit var tvToday: TextView
    private lateinit var tvForget: TextView
    private lateinit var tvTeacher: TextView
    private lateinit var tvGrade: TextView
    private lateinit var linVip: LinearLayout
    private lateinit var tvVip: TextView
    /**
     * Its visibility, VISIBLE or GONE, is the state that showLayout, dismissLayout and the toggle
     * all test to pick a direction.
     */
    private lateinit var linTeacherCard: ConstraintLayout


    /**
     * Rests 18 dp from the left edge and is moved fully off the left edge while the teacher card
     * is shown.
     */
    private lateinit var linUserCard: LinearLayout
    /**
     * Slides in with the teacher card; its top margin is aligned to seed2Student's position on
     * screen.
     */
    private lateinit var imageShadow: ImageView
    /**
     * Its text comes from the popUp response, and tapping it opens the teacher share sheet.
     */
    private lateinit var seed2Student: AppCompatButton
    private lateinit var scrollView : NestedScrollView

    /**
     * Registers lifecycle-bound observers. Each one also runs with the current value once the
     * fragment is active, so the screen is filled in on first show as well as on later changes.
     */
    override fun loadData() {
        // A non-null user is split by is_teacher; a null user puts the screen into the guest
        // state.
        DataFactory.userInfo.observe(this, Observer { userInfo ->
            if (null != userInfo) {
                // Teachers get the toggle button, the teacher card shown by default and the VIP
                // bar hidden.
                if (userInfo.is_teacher) {
                    // The toggle picks its direction from the teacher card's current visibility;
                    // throttleFirst drops any tap within 350 ms of the last accepted one.
                    btnTeacher.clicks()
                        .throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            if (isShowing) return@subscribe
                            if (linTeacherCard.visibility == View.GONE) {
                                switchClick(true)
                            } else {
                                switchClick(false)
                            }
                        }
                    switchClick(true)
                    btnTeacher.visibility = View.VISIBLE
                    linVip.visibility = View.GONE
                    var total = 0
                    // The teacher count is the sum of count across gradeArray. For example, counts
                    // 12 and 30 give 42, and a null or empty array gives 0.
                    DataFactory.gradeArray.value?.forEach { total += it.count }
                    tvTeacher.text = String.format(getString(R.string.teacher_num), total)
                } else {
                    btnTeacher.visibility = View.GONE
                    // The VIP bar is hidden with no mobile number or with vip above 0, and is
                    // shown only to a non-VIP user who has a mobile. For example, vip 0 with a
                    // mobile shows it, and vip 3 hides it.
                    if (userInfo.mobile.isEmpty()) linVip.visibility = View.GONE
                    if (userInfo.vip > 0) {
                        linVip.visibility = View.GONE
                    } else if (userInfo.mobile.isNotEmpty()) {
                        linVip.visibility = View.VISIBLE
                    }
                    // Non-teachers always end on the user card, and their shot button uses the
                    // student art.
                    switchClick(false)
                }
                // Banners are fetched per role: 1 for a teacher, 0 otherwise.
                getHomePageActivity(if (userInfo.is_teacher) 1 else 0)
                Glide.with(this).load(userInfo.avatar)
                    .into(imgAv)
            } else {
                // Guest state: no toggle, no VIP bar, a top count of 0, the default avatar and the
                // user card showing.
                btnTeacher.visibility = View.GONE
                linVip.visibility = View.GONE
                getHomePageActivity(0)
                reloadTopTv(0)
                imgAv.setImageResource(R.mipmap.icon_user)
                switchClick(false)
            }
        })

        // Recomputes the same total as the user observer, so the top line and the teacher card
        // stay in step when only the grades change.
        DataFactory.gradeArray.observe(this, androidx.lifecycle.Observer { studentArray ->
            var total = 0
            studentArray?.forEach { total += it.count }
            reloadTopTv(total)
            tvTeacher.text = String.format(getString(R.string.teacher_num), total)
        })

        parentActivity.gradeText.observe(this, Observer {
            tvGrade.text = it
        })

        // Non-empty server text always wins. Otherwise VIP users see their vip value formatted
        // into vip_num, and everyone else sees the title string.
        DataFactory.homepageData.observe(this, Observer {
            if (null != it) {
                tvVip.isSelected = true
                // apply runs only when a user is loaded; the elvis run block covers the logged-out
                // case with the same text rule, minus the VIP branch.
                DataFactory.userInfo.value?.apply {
                    val desc = if (vip > 0) {
                        String.format(getString(R.string.vip_num), vip)
                    } else {
                        getString(R.string.title)
                    }
                    tvVip.text = if (it.text.isNotEmpty()) it.text else desc
                } ?: kotlin.run {
                    tvVip.text = if (it.text.isNotEmpty()) it.text else getString(R.string.title)
                }
            }
        })

        // A null review result shows 0 in all three counters, matching what the tap handlers treat
        // as "nothing to review".
        DataFactory.reviewData.observe(this, Observer {
            if (null != it) {
                tvReviewed.text = "${it.data.reviewed_count}"
                tvToday.text = "${it.data.today_review_count}"
                tvForget.text = "${it.data.future_review_count}"
            } else {
                tvReviewed.text = "0"
                tvToday.text = "0"
                tvForget.text = "0"
            }
        })
    }

    /**
     * Single entry point for switching cards. It also swaps the shot button image between teacher
     * and student art.
     */
    private fun switchClick(show: Boolean) {
        if (show) {
            showLayout()
            mainShot.setImageResource(R.mipmap.btn_shot_tea)
        } else {
            dismissLayout()
            mainShot.setImageResource(R.mipmap.main_shot)
        }
    }

    /**
     * Springs the teacher card and shadow in from the right edge and the user card out to the
     * left. All three springs are stiff (500) and non-bouncing.
     */
    private fun showLayout() {
        // Already visible means already shown or in the middle of showing, so a repeat call does
        // nothing.
        if (linTeacherCard.visibility == View.VISIBLE) return
        isShowing = true
        // The card and shadow are placed at x = screen width, just past the right edge, before
        // they become visible, so they do not flash at their old position.
        linTeacherCard.x = parentActivity.metrics.widthPixels.toFloat()
        linTeacherCard.visibility = View.VISIBLE

        // Runs only while the shadow is hidden. post waits for layout so getLocationOnScreen
        // returns real coordinates, then the margin is set 25 px above the button's top; a button
        // at y 900 gives a margin of 875.
        if (imageShadow.visibility != View.VISIBLE) {
            seed2Student.post {
                val location = intArrayOf(0, 0)
                seed2Student.getLocationOnScreen(location)
                val params = imageShadow.layoutParams
                if (params is ConstraintLayout.LayoutParams) {
                    params.topMargin = location[1] - 25
                }
            }
        }
        imageShadow.x = parentActivity.metrics.widthPixels.toFloat()

        imageShadow.visibility = View.VISIBLE
        //开始
        val spring1 = SpringAnimation(linTeacherCard, DynamicAnimation.X)
        // The card comes to rest 18 dp from the left, the same x the user card returns to in
        // dismissLayout.
        val springForce1 = SpringForce(Util.dp2Px(18).toFloat())
        springForce1.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
        springForce1.stiffness = 500f
        spring1.spring = springForce1

        val spring3 = SpringAnimation(imageShadow, DynamicAnimation.X)
        // The shadow comes to rest at x 0, flush with the left edge.
        val springForce3 = SpringForce(0f)
        springForce3.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
        springForce3.stiffness = 500f
        spring3.spring = springForce3

        val spring2 = SpringAnimation(linUserCard, DynamicAnimation.X)
        // The target is minus the screen width, which puts the user card exactly one screen off to
        // the left.
        val springForce2 = SpringForce(-parentActivity.metrics.widthPixels.toFloat())
        springForce2.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
        springForce2.stiffness = 500f
        spring2.spring = springForce2


        // Only the card's spring clears isShowing; the user card and shadow springs have no end
        // listeners.
        spring1.addEndListener { _, _, _, _ ->
            isShowing = false
        }
        spring1.start()
        spring2.start()
        spring3.start()
    }

    /**
     * Reverses showLayout: the card springs off to the right, and the user card springs back from
     * the left to 18 dp. The shadow is hidden at once instead of animated.
     */
    private fun dismissLayout() {
        // GONE means already dismissed, so non-teacher screens do not animate each time the user
        // observer fires.
        if (linTeacherCard.visibility == View.GONE) return
        isShowing = true
        // Both cards are snapped to fixed start positions, so each spring always travels the full
        // distance whatever their current x.
        linTeacherCard.x = Util.dp2Px(18).toFloat()
        val spring1 = SpringAnimation(linTeacherCard, DynamicAnimation.X)
        val springForce1 = SpringForce(parentActivity.metrics.widthPixels.toFloat())
        springForce1.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
        springForce1.stiffness = 500f
        spring1.spring = springForce1

        linUserCard.x = -parentActivity.metrics.widthPixels.toFloat()
        val spring2 = SpringAnimation(linUserCard, DynamicAnimation.X)
        val springForce2 = SpringForce(Util.dp2Px(18).toFloat())
        springForce2.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
        springForce2.stiffness = 500f
        spring2.spring = springForce2

        // The card is set to GONE only after its spring ends, then isShowing is cleared; until
        // then the toggle still sees it as visible.
        spring1.addEndListener { animation, canceled, value, velocity ->
            linTeacherCard.visibility = View.GONE
            isShowing = false
        }
        imageShadow.visibility = View.GONE
        spring1.start()
        spring2.start()
    }

    override fun create() {
        // The cast throws ClassCastException unless the host is MainV2Activity.
        parentActivity = requireActivity() as MainV2Activity
    }

    override fun initView(view: View) {
        scrollView = view.findViewById(R.id.scrollView)
        imageShadow = view.findViewById(R.id.imageShadow)
        seed2Student = view.findViewById(R.id.seed2Student)
        linReviewed = view.findViewById(R.id.lin_reviewed)
        linToday = view.findViewById(R.id.lin_today)
        linFoget = view.findViewById(R.id.lin_foget)
        recyclerActivity = view.findViewById(R.id.recycler_activity)
        tvReviewed = view.findViewById(R.id.tv_reviewed_count)
        tvToday = view.findViewById(R.id.today_review_count)
        tvForget = view.findViewById(R.id.tv_forget)
        linVip = view.findViewById(R.id.lin_vip)
        tvVip = view.findViewById(R.id.tv_vip)
        mainShot = view.findViewById(R.id.main_shot)
        mainPrint = view.findViewById(R.id.main_print)
        tvTopInfo = view.findViewById(R.id.tv_top_info)
        imgAv = view.findViewById(R.id.img_av)
        tvGrade = view.findViewById(R.id.tv_g_s)
        btnTeacher = view.findViewById(R.id.btnTeacher)
        tvTeacher = view.findViewById(R.id.tvTeacher)
        linUserCard = view.findViewById(R.id.linUserCard)
        linTeacherCard = view.findViewById(R.id.linTeacherCard)
        // First banner fetch uses the guest role (0); the user observer in loadData fetches again
        // with the real role.
        getHomePageActivity(0)
        // Popup config sets the share button text and shows the promo dialog unless its seed
        // equals the one saved on the last close. Only the close button saves the seed, so tapping
        // the image dismisses without stopping the dialog from returning.
        HttpFactory.popUp(consumer = { response ->
            if (response.success!!) {
                seed2Student.text = response.data.teacher_button_text
                if (SPUtils.getInstance().getString("pop_seed") != response.data.homepage.seed) {
                    Util.showD(requireActivity(), R.layout.dialog_pop) { dialogView, dialog ->
                        Glide.with(this)
                            .load(response.data.homepage.img)
                            .into(dialogView.findViewById<ImageView>(R.id.img))
                        dialogView.findViewById<ImageView>(R.id.img).clicks()
                            .throttleFirst(400, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // Only an explicit false counts as logged out; a missing entry is
                                // null, which is not equal to false, so it falls through to the
                                // action.
                                val isLogin = DataFactory.loginMap["isLogin"]
                                if (isLogin == false) {
                                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                                    return@subscribe
                                }
                                // view selects the action: "porter" builds a share poster, "web"
                                // opens the url, and any other value just closes the dialog.
                                if (response.data.homepage.view == "porter") {
                                    showPorter()
                                } else if (response.data.homepage.view == "web") {
                                    WebViewActivity.openWebView(
                                        requireActivity(),
                                        response.data.homepage.url,
                                        "homepage"
                                    )
                                }
                                dialog.dismiss()
                            }
                        dialogView.findViewById<ImageView>(R.id.close).setOnClickListener {
                            SPUtils.getInstance().put("pop_seed", response.data.homepage.seed)
                            dialog.dismiss()
                        }
                    }
                }
            }
        }, error = {

        })

        tvGrade.setOnClickListener {
            MobclickAgent.onEvent(Util.getContext(), "1-3")
            val isLogin = DataFactory.loginMap["isLogin"]
            if (isLogin == false) {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
                return@setOnClickListener
            }
            // Logged-out users go to login as in the other handlers; otherwise the shared grade
            // picker sheet opens.
            GradePickerSetBottomSheets.gradePickerDialog.show(requireActivity())
        }

        // 按钮高度按宽度等比设置
        mainShot.post {
            // post runs after measure, so measuredWidth is real. A width of 500 px gives a height
            // of 412 px.
            val params = mainShot.layoutParams
            params.height = (mainShot.measuredWidth * 0.824f).toInt()
            mainShot.layoutParams = params
        }

        mainPrint.post {
            MobclickAgent.onEvent(Util.getContext(), "1-9")
            // Same 0.824 sizing as the shot button.
            val params = mainPrint.layoutParams
            params.height = (mainPrint.measuredWidth * 0.824f).toInt()
            mainPrint.layoutParams = params
        }

        seed2Student.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                MobclickAgent.onEvent(Util.getContext(), "1-10")
                showTeacherShareDialog()
            }
        // Shot flow in order: login check, then the question limit for non-VIP users, then the
        // permission state check, then the runtime request. ShotActivity opens only when that
        // request reports every permission granted.
        mainShot.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                MobclickAgent.onEvent(Util.getContext(), "1-8")
                StatisticsSdk.submitTracking("A0")
                val isLogin = DataFactory.loginMap["isLogin"]
                if (isLogin == false) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                    return@subscribe
                } else {
                    // The limit is checked only when both subject info and the user are loaded.
                    // For example, a count at MAX_QUERSTION with vip 0 blocks and offers the VIP
                    // shop, while any vip above 0 skips the limit.
                    var maxEnough = false
                    if (DataFactory.subjectInfo.value != null && DataFactory.userInfo.value != null) {
                        val subjectCount = DataFactory.subjectInfo.value?.count
                        if (subjectCount!! >= Constants.MAX_QUERSTION
                            && DataFactory.userInfo.value!!.vip <= 0
                        ) {
                            maxEnough = true
                        }
                    }
                    if (maxEnough) {
                        val dialog = BaseTipBottomSheets.tipsDialog
                        dialog.show(
                            getString(R.string.tips_title),
                            getString(R.string.count_out),
                            true,
                            null,
                            getString(R.string.go_open),
                            object : BaseTipBottomSheets.OnDialogButtonClickListener {
                                override fun onClick() {
                                    BaseTipBottomSheets.tipsDialog.dismiss()
                                    startActivity(Intent(requireActivity(), VipShopActivity::class.java))
                                }

                                override fun onCancel() {

                                }
                            })
                    } else {
                        // When Util.canRequestPermissions returns false, no runtime request is
                        // made; the tip instead sends the user to the system settings page, opened
                        // from the activity App currently holds.
                        if (!Util.canRequestPermissions(requireActivity(), mPermissions)) {
                            val dialog = BaseTipBottomSheets.tipsDialog
                            dialog.show(
                                "",
                                getString(R.string.no_pms),
                                true,
                                null,
                                null,
                                object : BaseTipBottomSheets.OnDialogButtonClickListener {
                                    override fun onClick() {
                                        BaseTipBottomSheets.tipsDialog.dismiss()
                                        JumpPermissionManagement.GoToSetting(App.currActivity!!.get()!!)
                                    }

                                    override fun onCancel() {

                                    }
                                })
                        } else {
                            // This request overload emits one boolean, true only when all listed
                            // permissions are granted; a false result does nothing.
                            RxPermissions(this)
                                .request(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                                )
                                .subscribe { granted ->
                                    if (granted) {
                                        val intent = Intent(requireActivity(), ShotActivity::class.java)
                                        // ShotActivity gets mode ShotEnum.EDIT and isUseMode -1.
                                        startActivity(intent.putExtra("type", ShotEnum.EDIT).putExtra("isUseMode", -1))
                                    }
                                }
                        }
                    }
                }
            }

        mainPrint.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("首页-选题打印-点击", null)
                val isLogin = DataFactory.loginMap["isLogin"]
                if (isLogin == false) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                    return@subscribe
                } else {
                    // Opens print selection with pos -1 and no preset list, unlike the review
                    // counter handlers below.
                    PrintSelectActivity.startPrintSelectActivity(
                        requireActivity(),
                        true, pos = -1
                    )
                }
            }

        linVip.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                MobclickAgent.onEvent(Util.getContext(), "1-7-1")
                // Uses a null userInfo as the login test instead of loginMap.
                if (DataFactory.userInfo.value == null) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(requireActivity(), VipShopActivity::class.java)
                    startActivity(intent)
                }
            }

        imgAv.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                MobclickAgent.onEvent(Util.getContext(), "1-2")
                // Same null-user test as the VIP bar: guests go to login, and users go to the user
                // center.
                if (DataFactory.userInfo.value == null) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(requireActivity(), UserCenter::class.java)
                    startActivity(intent)
                }
            }

        // The three review counters share one pattern: with no review data or a count of 0 they
        // open FinishActivity with type 2. Otherwise they open print selection with the matching
        // list and title, and is_subject set to false.
        linReviewed.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                val isLogin = DataFactory.loginMap["isLogin"]
                if (isLogin == false) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                    return@subscribe
                } else {
                    MobclickAgent.onEvent(Util.getContext(), "1-4")
                    if ((null == DataFactory.reviewData.value)) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                FinishActivity::class.java
                            ).putExtra("type", 2)
                        )
                        return@subscribe
                    }
                    // For example, reviewed_count 5 opens print selection with reviewed_list under
                    // the reviewed_list title.
                    if (DataFactory.reviewData.value!!.data.reviewed_count > 0) {
                        PrintSelectActivity.startPrintSelectActivity(
                            requireActivity(),
                            true,
                            -1,
                            DataFactory.reviewData.value!!.data.reviewed_list,
                            getString(R.string.reviewed_list),
                            is_subject = false
                        )
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                FinishActivity::class.java
                            ).putExtra("type", 2)
                        )
                    }
                }
            }

        linToday.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                val isLogin = DataFactory.loginMap["isLogin"]
                if (isLogin == false) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                    return@subscribe
                } else {
                    MobclickAgent.onEvent(Util.getContext(), "1-5")
                    if ((null == DataFactory.reviewData.value)) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                FinishActivity::class.java
                            ).putExtra("type", 2)
                        )
                        return@subscribe
                    }
                    // Uses today_review_count and the today_review list.
                    if (DataFactory.reviewData.value!!.data.today_review_count > 0) {
                        PrintSelectActivity.startPrintSelectActivity(
                            requireActivity(), true, -1,
                            DataFactory.reviewData.value!!.data.today_review,
                            getString(R.string.today_review),
                            is_subject = false
                        )
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                FinishActivity::class.java
                            ).putExtra("type", 2)
                        )
                    }
                }
            }

        linFoget.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                val isLogin = DataFactory.loginMap["isLogin"]
                if (isLogin == false) {
                    val intent = Intent(requireActivity(), LoginActivity::class.java)
                    startActivity(intent)
                    return@subscribe
                } else {
                    MobclickAgent.onEvent(Util.getContext(), "1-6")
                    if ((null == DataFactory.reviewData.value)) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                FinishActivity::class.java
                            ).putExtra("type", 2)
                        )
                        return@subscribe
                    }
                    // Uses future_review_count and the future_review list.
                    if (DataFactory.reviewData.value!!.data.future_review_count > 0) {
                        PrintSelectActivity.startPrintSelectActivity(
                            requireActivity(), true, -1,
                            DataFactory.reviewData.value!!.data.future_review,
                            getString(R.string.future_review),
                            is_subject = false
                        )
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                FinishActivity::class.java
                            ).putExtra("type", 2)
                        )
                    }
                }
            }
    }

    /**
     * Gets the poster as a string that Picasso loads. An empty string only shows a toast;
     * otherwise the image is decoded and saved off the main thread, and the share sheet opens with
     * the file path on the UI thread.
     */
    private fun showPorter() {
        getPorterImage("homepage") { b64 ->
            if (b64.isEmpty()) ToastUtils.showShort("海报加载失败！") else {
                ioThread {
                    // Picasso's get() blocks, which is why it runs inside ioThread. The file is
                    // named by the current time in milliseconds under the external cache
                    // directory.
                    val bm = Picasso.get().load(b64).get()
                    val path = Util.saveBitmap2File(
                        bm, Util.getContext().externalCacheDir!!.absolutePath,
                        System.currentTimeMillis().toString()
                    ).absolutePath
                    // requireActivity throws IllegalStateException if the fragment has detached by
                    // the time the save finishes.
                    requireActivity().runOnUiThread {
                        ShareSetBottomSheets.shareDialog.imgShare(requireActivity(), path)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Scrolls back to the top 50 ms after resume rather than immediately.
        Handler().postDelayed({
            scrollView.scrollTo(0, 0)
        }, 50)
        // Holds the user info, not review data; its presence decides whether review counts are
        // refreshed on resume.
        val reviewData = DataFactory.userInfo.value
        if (reviewData != null) {
            DataFactory.getReviewData_2()
        }
    }

    /**
     * Renders a banner from userCode, saves it to external cache under a millisecond timestamp
     * name, and opens the share sheet with that file path.
     */
    private fun showTeacherShareDialog() {
        val bitmap = Util.createBanner(resources, DataFactory.userCode)
        val path = Util.saveBitmap2File(
            bitmap, requireContext().externalCacheDir!!.absolutePath, System.currentTimeMillis()
                .toString()
        ).absolutePath
        ShareSetBottomSheets.shareDialog.show(requireActivity(), null, "", path)
    }

    /**
     * Refills activityData in place, so the adapter created on the first successful response keeps
     * the same list and later responses only need notifyDataSetChanged. Errors are ignored, and
     * the current banners stay.
     */
    private fun getHomePageActivity(isTeacher: Int){
        HttpFactory.homepageActivity(isTeacher, consumer = { response ->
            if (response.success!!) {
                activityData.apply {
                    clear()
                    addAll(response.data.url_list)
                    // The first entry's link becomes the host's teacherUrl; an empty list leaves
                    // the previous value untouched.
                    if (isNotEmpty()) parentActivity.teacherUrl = get(0)[0]
                }
                if (recyclerActivity.adapter == null) {
                    recyclerActivity.adapter = ActivityQuickAdapter(activityData).also {
                        // Checks in order: a login-required item for a logged-out user goes to
                        // login. One fixed link for a user without a mobile number goes to binding
                        // with a toast. Every other tap opens the entry's link in the web view.
                        it.setOnItemClickListener { _, _, position ->
                            if (activityData[position][2] == "login"
                                && DataFactory.loginMap["isLogin"] == false
                            ) {
                                startActivity(
                                    Intent(
                                        requireActivity(),
                                        LoginActivity::class.java
                                    )
                                )
                                return@setOnItemClickListener
                            } else if (activityData[position][0] == "https://static.app.example/coupon/#/" &&
                                DataFactory.userInfo.value?.mobile?.isEmpty() == true
                            ) {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        BindActivity::class.java
                                    )
                                )
                                ToastUtils.showShort(getString(R.string.to_bind_tip))
                                return@setOnItemClickListener
                            }
                            WebViewActivity.openWebView(
                                requireActivity(),
                                activityData[position][0],
                                "homepage"
                            )
                        }
                    }
                } else recyclerActivity.adapter?.notifyDataSetChanged()
            }
        }, error = {

        })
    }

    /**
     * Formats num into the top_title HTML string and shows it parsed in legacy mode. For example,
     * 0 is shown for guests.
     */
    private fun reloadTopTv(num: Int) {
        tvTopInfo?.apply {
            val html = String.format(getString(R.string.top_title), num)
            text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_main

    /**
     * Inner so it can reach the fragment for Glide. It shares activityData by reference, which is
     * why getHomePageActivity refills that list rather than replacing it.
     */
    inner class ActivityQuickAdapter(data: ArrayList<Array<String>>) :
        BaseQuickAdapter<Array<String>, BaseViewHolder>(R.layout.item_activity, data) {

        /**
         * Each row only loads the image URL at index 1; clicks are handled by the listener set in
         * getHomePageActivity.
         */
        override fun convert(holder: BaseViewHolder, item: Array<String>) {
            Glide.with(this@MainFragment.requireActivity())
                .load(item[1])
                .into(holder.getView<ImageView>(R.id.img))
        }
    }


}
