/*
 * Runs the app's main screen: a three-tab bottom bar that swaps one of three fragments into the
 * frame container, plus a few startup jobs. initView registers the tab listener before adding the
 * tabs, then selects tab 0 in a post, so the first fragment arrives through the same listener path
 * as a user tap. initData observes user info to maybe show a coupon pager dialog and to resolve
 * the grade label into gradeText. It also fetches a sidebar entry into isActShow, and both
 * LiveData fields are public.
 */
package com.cymezo.ciweicuoti.ui.main.v2

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.BaseFragment
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.Coupon
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.SideBarBean
import com.cymezo.ciweicuoti.entity.UserEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.main.v2.fragment.BookFragment
import com.cymezo.ciweicuoti.ui.main.v2.fragment.MainFragment
import com.cymezo.ciweicuoti.ui.main.v2.fragment.MineFragment
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.GoToScoreUtils
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_main_v2.*
import me.relex.circleindicator.CircleIndicator

class MainV2Activity : NoModeBeseActivity() {

    /**
     * Time of the last back press that only showed the toast; it starts at zero.
     */
    private var mPressedTime = 0L
    /**
     * Position of the tab whose fragment is shown; it starts at -1 so the first selection of tab 0
     * is not treated as a repeat.
     */
    private var tabLayoutCheck = -1

    /**
     * Grade label, filled from the matching grade or the grade_text string.
     */
    var gradeText = MutableLiveData<String>()
    /**
     * Set only when the sidebar response passes every check in initData.
     */
    var isActShow = MutableLiveData<SideBarBean>()
    var teacherUrl: String = ""
    /**
     * Each fragment is created once and reused, so each tab switch puts the same instance back.
     */
    private val mainFragment = MainFragment.get()
    private val bookFragment = BookFragment.get()
    private val mineFragment = MineFragment.get()
    /**
     * Holds the tabs in positions 0, 1 and 2, which match the branches in onTabSelected.
     */
    private val tabArray = ArrayList<TabLayout.Tab>()
    /**
     * Set when the coupon dialog's setup block runs, so later user-info emissions skip the dialog.
     */
    private var isShowed = false

    override fun initVariableId(): Int {
        return R.layout.activity_main_v2
    }

    override fun initView() {
        StatisticsSdk.submitButtonEvent("index", "activate", Util.getAndroidId(this))

        getVersion()

        // Registered before the tabs are added so that the selection made in code also runs this
        // listener.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab's icon plays forward at double speed, and onTabUnselected plays
                // it backward, so the icon moves between its two ends.
                tab?.customView?.findViewById<TextView>(R.id.tabText)?.setTextColor(Color.parseColor("#25283D"))
                tab?.customView?.findViewById<LottieAnimationView>(R.id.lottie)?.apply {
                    speed = 2f
                    playAnimation()
                }

                // Reselecting the visible tab stops after the restyle, so no fragment replace
                // happens and no event is sent.
                if (tab != null && tabLayoutCheck == tab.position) {
                    return
                }
                tabLayoutCheck = tab!!.position
                when (tabLayoutCheck) {
                    0 -> {
                        changeFragment(mainFragment)
                        MobclickAgent.onEvent(Util.getContext(), "1-1-1")
                    }
                    1 -> {
                        changeFragment(bookFragment)
                        DataFactory.getSubject()
                        MobclickAgent.onEvent(Util.getContext(), "2-1")
                    }
                    2 -> {
                        changeFragment(mineFragment)
                        MobclickAgent.onEvent(Util.getContext(), "3-1")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<LottieAnimationView>(R.id.lottie)?.apply {
                    speed = -2f
                    playAnimation()
                }
                tab?.customView?.findViewById<TextView>(R.id.tabText)?.setTextColor(Color.parseColor("#D1D3D9"))
            }
        })

        tabArray.add(tabLayout.newTab().setCustomView(getTabView(getString(R.string.home_tv), R.raw.main_icon)))
        tabArray.add(tabLayout.newTab().setCustomView(getTabView(getString(R.string.book_tv), R.raw.book_icon)))
        tabArray.add(tabLayout.newTab().setCustomView(getTabView(getString(R.string.mine_tv), R.raw.mine_icon)))

        tabLayout.addTab(tabArray[0])
        tabLayout.addTab(tabArray[1])
        tabLayout.addTab(tabArray[2])

        // Posting the select moves the first selection to the view's message queue, so it runs
        // after initView returns.
        tabLayout.post {
            tabLayout.getTabAt(0)?.select()
        }
    }

    /**
     * Builds one inflated page per coupon; a null entry still gets a page with the layout's
     * default text, so with three coupons, list holds three views and getCount returns 3.
     */
    private fun showCoupon(array: ArrayList<Coupon>) {
        if (isShowed) return
        val list = ArrayList<View>()
        array.forEach {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_item_coupon, null)
            it?.let {
                view.findViewById<TextView>(R.id.money).text = it.deduct.toString()
                view.findViewById<TextView>(R.id.from).text = it.from
                view.findViewById<TextView>(R.id.use).text = getString(R.string.coupon_useble).format(it.usable)
            }
            list.add(view)
        }
        Util.showD(this, R.layout.dialog_coupon) { view, dialog ->
            isShowed = true
            dialog.setCanceledOnTouchOutside(true)
            val indicator = view.findViewById<CircleIndicator>(R.id.indecator)
            val pager = view.findViewById<ViewPager>(R.id.viewpager)
            // throttleFirst passes the first click and drops the others within 350 ms, so a quick
            // double tap opens the VIP shop only once.
            pager.clicks().throttleFirst(350L, TimeUnit.MILLISECONDS)
                .subscribe {
                    startActivity(Intent(this, VipShopActivity::class.java))
                }
            // The pages are the views built beforehand; instantiateItem attaches the view and
            // returns it as the key that isViewFromObject compares.
            pager.adapter = object : PagerAdapter() {
                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return obj == view
                }

                override fun getCount(): Int {
                    return array.size
                }

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(list[position])
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    container.addView(list[position])
                    return list[position]
                }
            }
            // Bound after the adapter is set, so the indicator can read the page count.
            indicator.setViewPager(pager)
        }
    }

    override fun initData() {
        DataFactory.userInfo
            .observe(this,
                Observer<UserEntity?> { entity ->
                    entity?.run {
                        // The dialog opens only if at least one coupon has showed equal to 0, and
                        // the whole list is then passed, including coupons already marked.
                        if (coupon != null && coupon!!.any { it?.showed == 0 }) showCoupon(coupon!!)

                        // Only the current user's grade observer stays registered.
                        DataFactory.norGrade.removeObservers(this@MainV2Activity)
                        // Grades are matched by id to this user's selected_grade. An empty list
                        // leaves gradeText unchanged, and a list with no match falls back to
                        // grade_text.
                        DataFactory.norGrade.observe(this@MainV2Activity, Observer {
                            if (it.isNotEmpty()) {
                                it.filter { it != null && it.id == entity.selected_grade }
                                    .let {
                                        if (it.isNotEmpty()) gradeText.value = it[0].grade
                                        else gradeText.value = getString(R.string.grade_text)
                                    }
                            }
                        })
                    } ?: let {
                        // With no user, the label resets to the default.
                        gradeText.value = getString(R.string.grade_text)
                    }
                })

        // The entry is kept only when success is true and the name, image and web URL are all
        // non-empty; errors go to the empty callback.
        HttpFactory.sidebar_entrance({ bean: SideBarBean ->
            if (bean.success!! && bean.data.entrance_name.isNotEmpty() && bean.data.img_url.isNotEmpty() && bean.data.web_url.isNotEmpty()) {
                isActShow.value = bean
                DataFactory.isActShow = true
            }
        }, {})

    }

    private fun changeFragment(fragment: BaseFragment) {
        // commitAllowingStateLoss lets the swap run after the state has been saved, though the
        // change may be lost if the activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss()
    }

    /**
     * The same raw resource serves as both the still image and the Lottie animation, and the title
     * becomes the view's tag.
     */
    private fun getTabView(title: String, image_src: Int): View {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.tablayout_item, null)
        view.findViewById<TextView>(R.id.tabText).text = title
        val lottieView = view.findViewById<LottieAnimationView>(R.id.lottie)
        lottieView.setImageResource(image_src)
        lottieView.setAnimation(image_src)
        view.tag = title
        return view
    }

    override fun onBackPressed() {
        val mNowTime = System.currentTimeMillis()
        // Presses at 10000 and 11500 ms exit, since 1500 is at most 2000; presses at 10000 and
        // 12500 ms only show the toast again, and the later time becomes the new reference.
        if (mNowTime - mPressedTime <= 2000) {
            finish()
            System.exit(0)
        } else {
            ToastUtils.showLong("再按一次退出")
            mPressedTime = mNowTime
        }
    }

    /**
     * The sheet shows when data is present and its version_id differs from the one saved under
     * "version". Cancel stores that id, so the same version is not offered again; confirm
     * dismisses the sheet and opens the market page.
     */
    private fun getVersion() {
        HttpFactory.versionDescription(Util.getVerName(), {
            if (null != it.data && (SPUtils.getInstance().getString("version") != it.data.version_id)) {
                BaseTipBottomSheets.getTipsDialog().show(it.data.title, it.data.content, true, getString(R.string.not_tips), getString(R.string.go_update), object : BaseTipBottomSheets.OnDialogButtonClickListener {
                    override fun onClick() {
                        BaseTipBottomSheets.getTipsDialog().dismiss()
                        GoToScoreUtils.goToMarket(this@MainV2Activity, "com.cymezo.ciweicuoti")
                    }

                    override fun onCancel() {
                        SPUtils.getInstance().put("version", it.data.version_id)
                    }
                })
            }
        }, {
        })
    }

}
