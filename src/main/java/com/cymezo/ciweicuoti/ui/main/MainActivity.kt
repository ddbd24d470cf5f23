/*
 * Drives the home screen. It requests version, homepage activity, scroll bar, sidebar and bargain
 * data from HttpFactory, observes shared DataFactory live data, and turns clicks into analytics
 * events plus navigation, most of it gated on login state. The subject grid has an edit mode held
 * in the view model's isDoChange flag, which every card rebinds against. Deleting a subject posts
 * the new id order and removes the item locally. Coupon dialogs are chosen by getCoupon, while
 * temp_dialog, temp_button and is_in_share carry a share started from a dialog over to the next
 * onResume, which decides whether that share counts as finished.
 */
package com.cymezo.ciweicuoti.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.BargainStatusList
import com.cymezo.ciweicuoti.entity.Coupon
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.HomepageEntity
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.choose.GradeSpacesItemDecoration
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.login.UserCenter
import com.cymezo.ciweicuoti.ui.manage.FromManageActivity
import com.cymezo.ciweicuoti.ui.manage.SubjectManageActivity
import com.cymezo.ciweicuoti.ui.other.AboutActivity
import com.cymezo.ciweicuoti.ui.other.WebViewActivity
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.view.MainMaskView
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.GoToScoreUtils
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ShareUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.GradeSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets.ShareStatus
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class MainActivity : NoModeBeseActivity() {
  /**
   * Activity-scoped view model. It holds the isDoChange edit flag and subjectData, which backs the
   * subject grid and the delete request.
   */
  internal val model: MainViewModel by viewModels()
  /**
   * Paired with the two-span GridLayoutManager that initView sets on the same RecyclerView.
   */
  private val itemDecoration = GradeSpacesItemDecoration(2)
  /**
   * Views handed to MainMaskView on first launch, in the order they are added: the input image,
   * then the print image.
   */
  internal val arrayList = ArrayList<View>() // 视图控件
  val mPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
  private lateinit var feedDialog: BottomSheetDialog
  /**
   * getCoupon sets this to true on every path, whether or not it showed a dialog.
   */
  internal var isShowCoupon = false
  /**
   * Read and cleared in onResume. A returning share is only treated as finished while this is
   * true.
   */
  internal var is_in_share = false
  /**
   * Starts at 0, so the first back press always has a gap above 2000 ms and only shows the toast.
   */
  private var mPressedTime: Long = 0 // 记录退出的时间
  /**
   * The button that onResume restyles and rewires once a share is judged complete.
   */
  internal var temp_button: Button? = null
  /**
   * The last dialog shown by getCoupon or bargain. It is dismissed by the rewired temp_button.
   */
  internal var temp_dialog: Dialog? = null
  override fun initVariableId() = R.layout.activity_main

  override fun initView() {
    getVersion()
    arrayList.add(findViewById(R.id.img_input)) // 视图控件
    arrayList.add(findViewById(R.id.img_print)) // 视图控件
    // The key is written before the mask is added, so the overlay appears on the first initView
    // only, even if the app is closed while it is showing.
    if (!SPUtils.getInstance().contains("isFirstMain")) {
      SPUtils.getInstance().put("isFirstMain", true)
      this.window.decorView.let {
        // The decor view is cast to ViewGroup so the mask can be added above all other content.
        // The mask also receives that parent.
        it as ViewGroup
        it.addView(MainMaskView(this, arrayList, it)) // 新建蒙层控件添加到界面最上层
      }
    }
    this.window.statusBarColor = this.resources.getColor(R.color.colorPrimary)
    findViewById<RecyclerView>(R.id.recycler_book).addItemDecoration(itemDecoration)
    findViewById<RecyclerView>(R.id.recycler_book).layoutManager = GridLayoutManager(this, 2)
    findViewById<NavigationView>(R.id.navigation_view).itemIconTintList = null
    // throttleFirst passes the first click and drops any further clicks within 350 ms, so a double
    // tap opens the drawer and logs only once.
    findViewById<RoundedImageView>(R.id.img_av).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
      findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
      it.let {
        StatisticsSdk.clickEvent("首页-我的-点击", null)
      }
    }
    findViewById<ImageView>(R.id.btn_web_share).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
      StatisticsSdk.clickEvent("首页-兑换会员-点击", null)
      // This cast needs isLogin to be present as a Boolean. The other handlers compare with `==
      // false`, under which a missing entry counts as logged in.
      if (DataFactory.loginMap["isLogin"] as Boolean)
        WebViewActivity.openWebView(this, Constants.COUPON, "")
      else startActivity(Intent(this, LoginActivity::class.java))
    }
    findViewById<RelativeLayout>(R.id.btn_input).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe(InitViewClickConsumer(this))
    findViewById<RelativeLayout>(R.id.btn_print).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
      StatisticsSdk.clickEvent("首页-选题打印-点击", null)
      if (DataFactory.loginMap["isLogin"] == false) {
        //未登录，跳转到登录界面
        startActivity(Intent(this, LoginActivity::class.java))
      } else {
        PrintSelectActivity.startPrintSelectActivity(this, true, -1)
      }
    }
    findViewById<LinearLayout>(R.id.lin_drop).setOnClickListener {
      StatisticsSdk.clickEvent("首页-年级选择-点击", null)
      if (DataFactory.loginMap["isLogin"] == false) {
        startActivity(Intent(this, LoginActivity::class.java))
      } else {
        GradeSetBottomSheets.gradeDialog.show(this)
      }
    }
    findViewById<LinearLayout>(R.id.lin_vip).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
      StatisticsSdk.clickEvent("首页-VIP会员-点击", null)
      // This gate checks whether user info has loaded, not the loginMap flag.
      if (DataFactory.userInfo.value == null) startActivity(Intent(this@MainActivity, LoginActivity::class.java))
      else startActivity(Intent(this@MainActivity, VipShopActivity::class.java));
    }
    findViewById<LinearLayout>(R.id.lin_change).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
      StatisticsSdk.clickEvent("首页-我的错题本-编辑-点击", null)
      // The `!!` needs isDoChange to already hold a value. Flipping it fires the observer set in
      // initData, which rebinds every card. The label then names the action the next tap performs.
      model.isDoChange.value = !model.isDoChange.value!!
      if (model.isDoChange.value!!) {
        findViewById<TextView>(R.id.tv_change).text = "完成"
      } else {
        findViewById<TextView>(R.id.tv_change).text = "编辑"
      }
    }
    // feedDialog is lateinit. It is built here and shown only from the drawer's feedback item.
    initDialog()
    getHomePageActivity()
  }

  private fun getHomePageActivity() {
    // Both requests are sent independently. Each has its own success and error consumer, so one
    // can fail without affecting the other.
    HttpFactory.homepageActivity(0, HomePageActivityConsumer(this), HomePageActivityErrorConsumer)
    HttpFactory.homeScrollbar(HomePageScrollConsumer(this), HomePageScrollErrorConsumer)
  }

  internal fun coupon_dialog() {
    // Queries bargain status for the coupon id that bargain() stored in DataFactory.
    HttpFactory.bargain_status(DataFactory.coupon_id, CouponDialogConsumer(this), CouponDialogErrorConsumer)
  }

  /**
   * Only the first coupon and the list size decide the dialog. Two or more coupons with the first
   * unreceived give the list layout 2, whatever the type. A single unreceived type-3 coupon gives
   * share layout 1. A received type-5 coupon shows nothing. Any other unreceived first coupon
   * gives detail layout 3. A null or empty list, or a received first coupon, shows nothing.
   */
  internal fun getCoupon(coupon: ArrayList<Coupon>?) {
    if (coupon == null || coupon.isEmpty()) {}
    else {
      if (coupon.size > 1 && coupon[0].received == 0) {
        temp_dialog = Util.showD(this, R.layout.coupon_layout_2, GetCouponDialogView(this, coupon))
        isShowCoupon = true
        return
      }
      if (coupon[0].type == 3 && coupon[0].received == 0) {
        temp_dialog = Util.showD(this, R.layout.coupon_layout_1, CouponShareViewSetup(this))
        isShowCoupon = true
        return
      }
      // A received type-5 coupon marks the state as shown without opening a dialog.
      if (coupon[0].type == 5 && coupon[0].received == 1) {
        isShowCoupon = true
        return
      }
      if (coupon[0].received == 0) {
        temp_dialog = Util.showD(this, R.layout.coupon_layout_3, CouponDetailViewSetup(this, coupon))
      }
    }
    // Reached by the empty-list path and the fall-through path, so isShowCoupon ends up true
    // either way.
    isShowCoupon = true
  }

  private fun bargain() {
    HttpFactory.bargain({
      // The `!!` needs success to be non-null. On success the coupon id is saved for
      // coupon_dialog, user info is refreshed, and layout 4 is shown. On failure nothing happens
      // here.
      if (it.success!!) {
        DataFactory.coupon_id = it.data.coupon_id
        DataFactory.getOnlyUserInfo()
        temp_dialog = Util.showD(this, R.layout.coupon_layout_4, BargainDialogView)
      }
    }, BargainErrorConsumer)
  }

  /**
   * Request body is {"coupon_id": [ids]} as JSON.
   */
  private fun couponShare(ids: ArrayList<Int>) {
    val map = HashMap<String, Any>()
    map["coupon_id"] = ids
    val body = Gson().toJson(map).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
    HttpFactory.coupon_share(body, CouponShareSuccessConsumer, CouponShareErrorConsumer)
  }

  override fun onBackPressed() {
    val mNowTime = System.currentTimeMillis()
    // Example: presses at 10000 ms and 11500 ms differ by 1500, so the app exits. A press 2500 ms
    // after the last one shows the toast again and restarts the window.
    if (mNowTime - mPressedTime > 2000) { //比较两次按键时间差，如果大于2秒就不退出
      ToastUtils.showLong("再按一次退出")
      mPressedTime = mNowTime
    } else {
      finish()
      // exitProcess ends the whole process after finishing this activity, not just the activity
      // itself.
      exitProcess(0)
    }
  }

  override fun initData() {
    // The bargain request is sent before the observers are attached. Its result is handled by its
    // own callback, not by live data.
    bargain()
    DataFactory.subjectInfo.observe(this, SubjectInfoObserver(this))
    DataFactory.userInfo.observe(this, UserInfoObserver(this))
    DataFactory.homepageData.observe(this, object : Observer<HomepageEntity> {
      override fun onChanged(entity: HomepageEntity?) {
        if (entity != null) {
          var vipDesc = "会员限时特惠，无限空间存储错题"
          var vipTip = "前往开通"
          // Non-empty server text and button labels always win. Otherwise the defaults are used,
          // and a member with vip > 0 sees the days left and a renew label. Example: vip = 12 with
          // empty entity.text shows "您的会员有效期还剩12天".
          if (DataFactory.userInfo.value != null && DataFactory.userInfo.value!!.vip > 0) {
            vipDesc = "您的会员有效期还剩${DataFactory.userInfo.value!!.vip}天"
            vipTip = if (DataFactory.userInfo.value!!.vip > 0) "前往续订" else "前往开通"
            findViewById<TextView>(R.id.tv_vip).text = if ((entity.text.length > 0)) entity.text else vipDesc
            findViewById<Button>(R.id.btn_vip).text = if ((entity.button.length > 0)) entity.button else vipTip
          } else {
            findViewById<TextView>(R.id.tv_vip).text = if ((entity.text.length > 0)) entity.text else vipDesc
            findViewById<Button>(R.id.btn_vip).text = if ((entity.button.length > 0)) entity.button else "前往开通"
          }
        }
      }
    })
    // The grade dialog is a shared instance, so this listener replaces any listener set on it
    // before.
    GradeSetBottomSheets.gradeDialog.setOnDialogButtonClickListener(GradeSetClickListener())
    model.isDoChange.observe(this, object : Observer<Boolean> {
      override fun onChanged(it: Boolean?) {
        // Any change to isDoChange rebinds the whole grid. This is how cards pick up or drop their
        // delete buttons.
        findViewById<RecyclerView>(R.id.recycler_book).adapter?.notifyDataSetChanged()
      }
    })
    initDrawerLayout()
  }

  internal fun deleteSubjectItem(subjectEntity: SubjectEntity?) {
    // The `!!` needs a non-null entity. A subject that still holds questions only gets a tip and
    // cannot be deleted.
    if (subjectEntity!!.count > 0) {
      BaseTipBottomSheets.tipsDialog.show("温馨提示", "清空该科目下错题后可以删除科目", false, null, "我知道了", DeleteSubjectItemListener())
    } else {
      //科目无错题的，可删除
      BaseTipBottomSheets.tipsDialog.show("温馨提示", "是否确认删除此科目？", true, "取消", "确认", object : BaseTipBottomSheets.OnDialogButtonClickListener {
        override fun onClick() {
          StatisticsSdk.clickEvent("确认删除此科目-科目名称-确认-点击", arrayOf(subjectEntity.name, "", "", ""))
          val original_id = ArrayList<Int>()
          val new_id = ArrayList<Int>()
          // original lists the grid's ids in order, skipping entries whose id is -99. new is the
          // same list minus the deleted id. Example: ids 4, 9, 2 with 9 deleted give original
          // [4,9,2] and new [4,2].
          model.subjectData?.forEach { if (it!!.id != -99) original_id.add(it.id) }
          original_id.filter { it != subjectEntity.id }.let { new_id.addAll(it) }
          val map = HashMap<String, Any>()
          map["original"] = original_id
          map["new"] = new_id
          val body = Gson().toJson(map).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
          Log.e("new subject", Gson().toJson(map))
          HttpFactory.subjectSetting(body, DeleteSubjectItemSuccessConsumer, DeleteSubjectItemErrorConsumer)
          // The local list and grid are changed right after the request is sent, not in its
          // success consumer.
          model.subjectData.remove(subjectEntity)
          findViewById<RecyclerView>(R.id.recycler_book).adapter?.notifyDataSetChanged()
          BaseTipBottomSheets.tipsDialog.dismiss()
        }

        override fun onCancel() {
          BaseTipBottomSheets.tipsDialog.dismiss()
        }
      })
    }
  }

  private fun getVersion() {
    // Sends the installed version name. VersionConsumer handles the reply.
    HttpFactory.versionDescription(Util.getVerName(), VersionConsumer(this), VersionErrorConsumer)
  }

  @SuppressLint("InflateParams")
  private fun initDialog() {
    feedDialog = BottomSheetDialog(this)
    // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when a keyboard opens.
    feedDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null)
    feedDialog.setContentView(view!!)
    // design_bottom_sheet is the Material bottom-sheet container. Making it transparent lets the
    // inflated layout's own background and shape show through.
    feedDialog.window!!.findViewById<View>(com.cymezo.ciweicuoti.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
    view.findViewById<TextView>(R.id.cancel).setOnClickListener {
      feedDialog.dismiss()
    }
    view.findViewById<TextView>(R.id.call).setOnClickListener {
      WebViewActivity.openWebView(this, "https://support.qq.com/product/YOUR_PRODUCT_ID", "feedback")
      StatisticsSdk.clickEvent("意见反馈-留言板-点击", null)
      feedDialog.dismiss()
    }
    view.findViewById<TextView>(R.id.wxnum).setOnClickListener {
      val myClipboard: ClipboardManager
      myClipboard = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
      // Copies the text of the R.string.wx resource as plain text labelled "wx".
      val myClip: ClipData = android.content.ClipData.newPlainText("wx", getString(R.string.wx))
      StatisticsSdk.clickEvent("意见反馈-客服微信-点击", null)
      myClipboard.setPrimaryClip(myClip)
      ToastUtils.showShort("已复制，请去微信中添加客服微信")
      feedDialog.dismiss()
    }
  }

  private fun initDrawerLayout() {
    // Header view 0 is the drawer header. It routes to login or the user center depending on the
    // isLogin flag.
    findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0).findViewById<LinearLayout>(R.id.lin_head).setOnClickListener {
      if (DataFactory.loginMap["isLogin"] == false) {
        StatisticsSdk.clickEvent("我的-登录-点击", null)
        startActivity(Intent(this, LoginActivity::class.java))
      } else {
        StatisticsSdk.clickEvent("我的-个人中心-点击", null)
        startActivity(Intent(this, UserCenter::class.java))
      }
    }
    findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0).findViewById<TextView>(R.id.vip_status).setOnClickListener {
      startActivity(Intent(this, VipShopActivity::class.java))
      StatisticsSdk.clickEvent("我的-VIP会员-点击", null)
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_vip).setOnMenuItemClickListener {
      startActivity(Intent(this, VipShopActivity::class.java))
      StatisticsSdk.clickEvent("我的-VIP会员-点击", null)
      true
    }
    // These handlers return false when they redirect to login and true after opening the target,
    // telling the menu whether the click was handled.
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_from).setOnMenuItemClickListener {
      if (DataFactory.loginMap["isLogin"] == false) {
        startActivity(Intent(this, LoginActivity::class.java))
        return@setOnMenuItemClickListener false
      }
      startActivity(Intent(this, FromManageActivity::class.java))
      return@setOnMenuItemClickListener true
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_manager).setOnMenuItemClickListener {
      StatisticsSdk.clickEvent("我的-科目管理-点击", null)
      if (DataFactory.loginMap["isLogin"] == false) {
        startActivity(Intent(this, LoginActivity::class.java))
        return@setOnMenuItemClickListener false
      }
      startActivity(Intent(this, SubjectManageActivity::class.java))
      return@setOnMenuItemClickListener true
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_about).setOnMenuItemClickListener {
      StatisticsSdk.clickEvent("我的-应用设置-点击", null)
      startActivity(Intent(this, AboutActivity::class.java))
      return@setOnMenuItemClickListener true
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_feedback).setOnMenuItemClickListener {
      StatisticsSdk.clickEvent("我的-意见反馈-点击", null)
      feedDialog.show()
      return@setOnMenuItemClickListener true
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_tomarket).setOnMenuItemClickListener {
      StatisticsSdk.clickEvent("我的-赏个好评-点击", null)
      GoToScoreUtils.goToMarket(this, "com.cymezo.ciweicuoti")
      return@setOnMenuItemClickListener true
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_share).setOnMenuItemClickListener {
      StatisticsSdk.clickEvent("我的-推荐给朋友-点击", null)
      ShareSetBottomSheets.shareDialog.show(this, null)
      return@setOnMenuItemClickListener true
    }
    findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.menu_htuse).setOnMenuItemClickListener {
      StatisticsSdk.clickEvent("我的-如何使用-点击", null)
      WebViewActivity.openWebView(this@MainActivity, Constants.HOWTOUSE, "")
      return@setOnMenuItemClickListener true
    }
    // The sidebar entrance request is sent after all drawer listeners are attached, and
    // SideBarConsumer handles the result.
    HttpFactory.sidebar_entrance(SideBarConsumer(this), SideBarErrorConsumer)
  }

  override fun onDestroy() {
    super.onDestroy()
    // An "end" analytics event is sent each time this activity is destroyed.
    StatisticsSdk.sendData("end", null)
  }

  override fun onResume() {
    super.onResume()
    // A share is credited only if is_in_share is set, the share dialog reports SHARE_ING, and more
    // than 3000 ms have passed since ShareUtils.time. Example: returning 2000 ms after the share
    // started takes the else branch, and no credit is given.
    if (is_in_share && ShareSetBottomSheets.shareDialog.shareStatus == ShareStatus.SHARE_ING && System.currentTimeMillis() - ShareUtils.time > 3000) {
      ShareSetBottomSheets.shareDialog.shareStatus = ShareStatus.SHARE_NONE
      is_in_share = false
      temp_button?.setBackground(getDrawable(R.mipmap.coupon_share_ok))
      ShareSetBottomSheets.shareDialog.dismiss()
      temp_button?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          temp_dialog?.dismiss()
          // When tapped, the rewired button dismisses the coupon dialog and sends the ids of every
          // non-null coupon in the user info. Nothing is sent if the user info or its coupon list
          // is null.
          DataFactory.userInfo.value?.coupon?.let { coupons ->
            var ids = arrayListOf<Int>()
            coupons.map { if (it != null) ids.add(it.id) }
            couponShare(ids)
          }
        }
      })
    } else {
      // Every other resume clears both flags, so a later resume cannot complete an old share.
      is_in_share = false
      ShareSetBottomSheets.shareDialog.shareStatus = ShareStatus.SHARE_NONE
    }
  }

  /**
   * An inner class so that binding can read the activity's model.isDoChange.
   */
  inner class BookQuickAdapter(list: ArrayList<SubjectEntity>) : BaseQuickAdapter<SubjectEntity, BaseViewHolder>(R.layout.book_card_item, list) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
      return super.onCreateDefViewHolder(parent, viewType)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
      // Each card is (screen width − 70 dp) / 2 wide and 0.667 of that tall. Example: at 1080 px
      // wide and density 3, 70 dp is 210 px, giving 435 × 290.
      val width = (metrics.widthPixels - Util.dp2Px(70))/2
      val lp = viewHolder.getView<ConstraintLayout>(R.id.rel_bg).layoutParams
      lp.width = width
      lp.height = (width*0.667).toInt()
      super.onItemViewHolderCreated(viewHolder, viewType)
    }

    override fun convert(helper: BaseViewHolder, item: SubjectEntity) {
      if (item == null) {
        helper.getView<LinearLayout>(R.id.is_data).visibility = View.VISIBLE
      } else {
        helper.getView<TextView>(R.id.name).text = item.name
        // The "科目管理" tile hides its background. Its imageView5 shows only in edit mode.
        if (item.name == "科目管理" && model.isDoChange.value!!) {
          helper.getView<ConstraintLayout>(R.id.rel_bg).visibility = View.INVISIBLE
          helper.getView<ImageView>(R.id.imageView5).visibility = View.VISIBLE
        } else if (item.name == "科目管理") {
          helper.getView<ConstraintLayout>(R.id.rel_bg).visibility = View.INVISIBLE
          helper.getView<ImageView>(R.id.imageView5).visibility = View.INVISIBLE
        } else {
          helper.getView<ConstraintLayout>(R.id.rel_bg).visibility = View.VISIBLE
          helper.getView<ImageView>(R.id.imageView5).visibility = View.INVISIBLE
          // Ordinary subjects load their picture with Picasso and show their question count, e.g.
          // "5题".
          Picasso.get().load(item.pict).into(helper.getView<ImageView>(R.id.item_img))
          helper.getView<TextView>(R.id.tv_ti).visibility = View.VISIBLE
          helper.getView<TextView>(R.id.tv_ti).text = item.count.toString() + "题"
        }
        // Delete buttons appear only in edit mode and never on the "科目管理" tile.
        helper.getView<ImageButton>(R.id.btn_delete).visibility = if (model.isDoChange.value!! && item.name != "科目管理") View.VISIBLE else View.GONE
      }
    }
  }

  inner class CouponQuickAdapter(list: ArrayList<Coupon>) : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.coupon_item, list) {
    /**
     * Shows the deduction amount and the number of days the coupon is usable. Null items leave the
     * row unbound.
     */
    override fun convert(holder: BaseViewHolder, item: Coupon) {
      item?.let {
        holder.getView<TextView>(R.id.tv_money).text = it.deduct.toString()
        holder.getView<TextView>(R.id.tv_time).text = "${it.usable}天可用"
      }
    }
  }

  inner class CouponShareQuickAdapter(list: ArrayList<BargainStatusList?>) : BaseQuickAdapter<BargainStatusList?, BaseViewHolder>(R.layout.coupon_share_item, list) {
    override fun convert(holder: BaseViewHolder, item: BargainStatusList?) {
      item?.let {
        holder.getView<TextView>(R.id.tv_name).text = it.nickname
        // Glide is tied to this activity, so loads follow its lifecycle. The avatar goes into the
        // row's img_av view.
        Glide.with(this@MainActivity).load(it.headimgurl).into(holder.getView<ImageView>(R.id.img_av))
      }
    }
  }
}
