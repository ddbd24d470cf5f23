/*
 * Shows a paged list of wrong questions held in DataFactory.inMemoryCache, lets the user select
 * some, and then prints, deletes, batch-edits, transfers or shares the selection. Filters are
 * chosen in an end drawer (import time, subject, mastery, tags) and applied when the user confirms
 * them. Selection and filter state live in PrintSelectViewModel, so they outlive the activity
 * instance. Shared lists and flags live in DataFactory, and its LiveData observers redraw the list
 * after each model.getWrongQuestion or loadMore. Printing runs from a storage-permission request
 * to an options sheet, then a JSON POST through HttpFactory.print, then an RxDownload of the
 * returned paper under a progress dialog.
 */
package com.cymezo.ciweicuoti.ui.print

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataBaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.PrintBean
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.entity.WoldEntity
import com.cymezo.ciweicuoti.entity.WrongQuestionEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.ui.manage.SmSpacesItemDecoration
import com.cymezo.ciweicuoti.ui.other.FinishActivity
import com.cymezo.ciweicuoti.utils.JumpPermissionManagement
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.ChangeSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.TextSetDialog
import com.cymezo.ciweicuoti.utils.dialog.TransferBottomSheets
import com.squareup.picasso.Picasso
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.task.Task

/**
 * The screen hosts four inner adapters that read the ViewModel directly, so a row is redrawn with
 * the current selection or filter each time a notifyDataSetChanged call runs.
 */
class PrintSelectActivity : NoModeBeseActivity() {
  companion object {
    /**
     * Opens either FinishActivity (type 1) or this screen. "type" picks whether the top button
     * opens the record list (true) or the share list (false). "subject" is the subject id filter,
     * where -1 means all subjects. "array" is an optional list of question ids, and
     * "is_share_list" swaps the bottom bar. When "is_subject" is false, the batch-edit button is
     * relabelled.
     */
    fun startPrintSelectActivity(
      activity: Activity, firstValue: Boolean, pos: Int,
      arrayList: ArrayList<Int>? = null, title: String = "",
      is_share_list: Boolean = false, is_subject: Boolean = true
    ) {
      // A passed list of ids counts as empty only when it holds none. Otherwise pos == -1 means
      // all subjects; the list counts as empty only when every selected subject has a count of 0.
      // A null subjectInfo also counts as empty, so the caller is sent to FinishActivity instead.
      val isEmpty: Boolean =
        if (arrayList != null) arrayList.isEmpty()
        else if (DataFactory.subjectInfo.value != null) {
          if (pos == -1) {
            DataFactory.subjectInfo.value?.selected?.all { sub -> sub.count == 0 } ?: true
          } else {
            // Requires pos to match the id of a selected subject, because indexing the filtered
            // result with [0] throws when nothing matches.
            var sub: SubjectEntity = DataFactory.subjectInfo.value!!.selected.filter { it.id == pos }[0]
            // A subject with count 0 gives true here, so for example pos = 3 with a count of 0
            // starts FinishActivity rather than this screen.
            0 >= sub.count //所选科目为0题则true
          }
        } else true
      activity.startActivity(
        if (isEmpty) { //没有题目时跳转完成页
          Intent(activity, FinishActivity::class.java)
            .putExtra("type", 1)
        } else {
          Intent(activity, PrintSelectActivity::class.java)
            .putExtra("type", firstValue)
            .putExtra("subject", pos)
            .putExtra("array", arrayList)
            .putExtra("title", title)
            .putExtra("is_share_list", is_share_list)
            .putExtra("is_subject", is_subject)
        }
      )
    }
  }

  override fun initVariableId(): Int {
    return R.layout.activity_printselect
  }

  /**
   * Created on the first print confirmation and shown again on later ones. download reads its
   * progress_bar.
   */
  var progressDialog: Dialog? = null
  /**
   * Calendar.getInstance() is read once, when the activity is created. The print dialog takes a
   * fresh instance each time it opens, for its default title.
   */
  private val calendar = Calendar.getInstance() // 获取Calendar实例
  private lateinit var printDialog: BottomSheetDialog
  /**
   * Set in initView to (screen width − Util.dp2Px(96)) / 4 and applied to the name view of every
   * drawer grid item. For example, a 1080 px screen where dp2Px(96) returns 288 gives 198 px.
   */
  private var width: Int = 0 //popupWindow弹窗大小
  private lateinit var changeDialog: BottomSheetDialog
  /**
   * Index 1 is overwritten with the tapped subject name and index 2 with the tapped mastery name.
   * Index 0 is not changed in this class.
   */
  private val mTabs = arrayListOf("导入时间", "科目", "掌握程度") //默认参数
  val model: PrintSelectViewModel by viewModels()
  /**
   * Backs the drawer's subject grid. Entry 0 is always the synthetic "all" subject with id -1, and
   * the user's selected subjects follow it.
   */
  private val newList = ArrayList<SubjectEntity>() //popupWindow科目列表
  /**
   * Set to the entered test name just before download starts, after the server reports success.
   */
  var fileName = ""
  /**
   * Holds the print option toggles. Each key is sent as a boolean field of the print request, so a
   * key must match the server's field name.
   */
  private val printList = arrayListOf<PrintBean>()
  private var isFirstLoad = true

  var currentDateTimeString: String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) //当前日期

  /**
   * Backs the tag grid. It holds the server tags followed by a trailing "add" entry whose id is
   * -1.
   */
  private var tagList = ArrayList<DataBaseBean>()
  /**
   * Adapter position of the row last opened in PrintEditInfoActivity. It is set just before that
   * activity starts.
   */
  private var checkItemIndex: Int = 0

  /**
   * Wires the wrong-question list adapter to the shared inMemoryCache list itself, so the
   * observers below only need notifyDataSetChanged after the cache changes.
   */
  override fun initData() {
    addPopupMenuView()
    findViewById<RecyclerView>(R.id.recycler_print).adapter = PrintQuickAdapter(DataFactory.inMemoryCache)

    // Runs after every load, refresh or loadMore. It stops the swipe spinner, keeps select-all in
    // force for newly loaded rows, updates the selection count on the print button, and switches
    // between the empty view and the list.
    DataFactory.wrongQuestionLiveData.observe(this) {
      //数据导入后
      findViewById<SwipeRefreshLayout>(R.id.swipe).run {
        if (isRefreshing) {
          isRefreshing = false
        }
      }
      if (model.isChecked.value == true) {//如果自动选中
        for (wq in DataFactory.inMemoryCache) {
          // The contains check keeps checkArray free of duplicate ids when the same rows are
          // delivered again.
          if (!model.checkArray.contains(wq.id)) {
            model.checkArray.add(wq.id)
          }
        }
      }
      // An empty selection leaves the button text as it was. The paths that empty checkArray reset
      // the label themselves.
      if (model.checkArray.isNotEmpty()) {
        findViewById<Button>(R.id.btn_print).text =
          getString(R.string.list_print) + "(" + model.checkArray.size + ")"
      }
      //根据数据量决定空视图是否显示
      if (DataFactory.inMemoryCache.isEmpty()) {
        findViewById<View>(R.id.emp_view).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_print).visibility = View.GONE
      } else {
        findViewById<View>(R.id.emp_view).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_print).visibility = View.VISIBLE
      }
      findViewById<RecyclerView>(R.id.recycler_print).adapter?.notifyDataSetChanged()
    }
    // A true value labels the top button for the record list. A false value labels it for the
    // share list and also puts the stored title in the toolbar.
    model.intentType.observe(this) {//记录列表/分享列表按钮文字
      if (it) {
        findViewById<TextView>(R.id.delete).text = getString(R.string.record_list)
      } else {
        findViewById<TextView>(R.id.delete).text = getString(R.string.share_list)
        findViewById<TextView>(R.id.toolbar_title).text = model.titleTv
      }

    }
    // Keeps the select-all checkbox in step with isChecked, whichever code path changes the flag.
    model.isChecked.observe(this) {//liveData 自动改变全选状态
      findViewById<CheckBox>(R.id.check_btn).isChecked = it
    }

    findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object :
      DrawerLayout.DrawerListener {
      // Any drag or settle of the drawer leaves tag-edit mode, so reopening the filter panel never
      // starts in edit mode.
      override fun onDrawerStateChanged(newState: Int) {
        model.isCheckedTags.value = false
      }

      override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
      }

      override fun onDrawerOpened(drawerView: View) {
      }

      override fun onDrawerClosed(drawerView: View) {
      }

    })

  }


  /**
   * Back first closes the filter drawer if it is open. Only a second press leaves the screen.
   */
  override fun onBackPressed() {
    if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.END)) {
      findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
    } else {
      super.onBackPressed()
    }
  }

  /**
   * DataFactory is shared state that outlives this activity, so the cache, the id list and the
   * subject list are cleared here. The adapter is detached as well. onDestroy also runs when the
   * activity is recreated, and onResume then reloads the cache.
   */
  override fun onDestroy() {
    super.onDestroy()
    DataFactory.temp_array = null
    DataFactory.inMemoryCache.clear()
    this.progressDialog = null//把dialog置空
    this.newList.clear()
    findViewById<RecyclerView>(R.id.recycler_print).adapter = null
    ImageUtils.removeAllCache()
    System.gc()
    window.decorView.viewTreeObserver.removeOnGlobalLayoutListener { }//移除监听
  }

  override fun onResume() {
    super.onResume()
    // Reloads on every return to the screen, for example after PrintEditInfoActivity or after
    // recreation, so the list reflects edits and the current filters.
    model.getWrongQuestion()
  }

  override fun initView() {
    // Four columns of width, with Util.dp2Px(96) taken off the screen width before dividing.
    width = (DeviceUtils.getScreenWidth(this) - Util.dp2Px(96)) / 4
    initDialog()
    initChangeDialog()
    findViewById<RecyclerView>(R.id.recycler_print).layoutManager = LinearLayoutManager(this)

    // This label is also the switch that later routes batch edit to TransferBottomSheets instead
    // of ChangeSetBottomSheets.
    if (!intent.getBooleanExtra("is_subject", true)) {
      findViewById<Button>(R.id.btn_change).text = getString(R.string.change_name)
    }

    // isFirstLoad lives in the ViewModel, so it survives the recreation that the rotate button
    // causes. Most intent extras are read only on the first creation; later creations reuse the
    // values already stored in the model. The share-list layout is set on every creation.
    if (model.isFirstLoad) {

      // A null array means no id restriction. The value is kept in the model so it can be copied
      // back to DataFactory after recreation.
      val temp_array: ArrayList<Int>? = intent.getIntegerArrayListExtra("array")
      model.temp_array = temp_array

      val title = intent.getStringExtra("title")
      if (!title.isNullOrEmpty()) {
        model.titleTv = intent.getStringExtra("title")!!
        findViewById<TextView>(R.id.toolbar_title).text = model.titleTv
      }

      // Missing extras default to false for the type and -1 (all subjects) for the subject.
      model.intentType.value = (intent.getBooleanExtra("type", false))//查看记录和返回写到liveData
      model.subJectName = intent.getIntExtra("subject", -1) //默认全部
      model.isFirstLoad = false //onCreate只执行1次
    }
    kotlin.run {//从分享列表点击进入该页判断
      // Read on every creation, because view visibility is not kept in the ViewModel.
      if (intent.getBooleanExtra("is_share_list", false)) {
        findViewById<RelativeLayout>(R.id.rel_nor).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rel_print).visibility = View.VISIBLE
        findViewById<TextView>(R.id.delete).visibility = View.GONE

      } else {
        findViewById<RelativeLayout>(R.id.rel_nor).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rel_print).visibility = View.GONE

      }
    }
    // Restores the shared id list on every creation, since onDestroy sets DataFactory.temp_array
    // to null.
    DataFactory.temp_array = model.temp_array

    // A matching subject name takes precedence over the passed title. If no subjects are selected,
    // the toolbar is left unchanged.
    DataFactory.subjectInfo.value?.run {
      if (this.selected.isNotEmpty()) {
        val sub = this.selected.filter { it.id == model.subJectName }
        if (sub.isNotEmpty()) {
          findViewById<TextView>(R.id.toolbar_title).text = sub[0].name

        } else {
          findViewById<TextView>(R.id.toolbar_title).text = model.titleTv
        }
      }

    }

    // throttleFirst(350 ms) passes the first tap and drops any further taps inside that window,
    // which prevents opening two activities. The same pattern is used on the other buttons.
    findViewById<TextView>(R.id.delete).clicks() // 记录/分享列表
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        // The !! assumes intentType was set, which happens on the first creation in initView.
        if (!model.intentType.value!!) {
          startActivity(Intent(this, PrintShareListActivity::class.java))
        } else {
          startActivity(Intent(this, PrintRecordActivity::class.java))
        }
      }
    findViewById<TextView>(R.id.preMode).clicks() // 页面翻转按钮
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        // Any value other than landscape, including the initial unspecified one, switches to
        // landscape. Landscape switches back to portrait.
        requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
          ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        StatisticsSdk.submitButtonEvent("question", "Question-rotate")
      }
    // Toggles select-all. Selecting adds every cached id, and deselecting clears checkArray
    // entirely, including ids not currently loaded.
    findViewById<LinearLayoutCompat>(R.id.check_all).setOnClickListener {
      MobclickAgent.onEvent(Util.getContext(), "1-4-6")
      model.isChecked.value = !(model.isChecked.value!!)
      if (model.isChecked.value!!) {//全选
        for (wq in DataFactory.inMemoryCache) {
          if (!model.checkArray.contains(wq.id)) {
            model.checkArray.add(wq.id)
          }
        }
        findViewById<Button>(R.id.btn_print).text =
          getString(R.string.list_print) + "(" + model.checkArray.size + ")"

      } else {//取消全选
        model.checkArray.clear()
        findViewById<Button>(R.id.btn_print).text = getString(R.string.list_print)
      }

      findViewById<RecyclerView>(R.id.recycler_print).adapter?.notifyDataSetChanged()
    }

    // Opens the filter drawer from the end edge, which is the side onBackPressed closes.
    findViewById<TextView>(R.id.chooseTv).setOnClickListener {//筛选
      findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
    }

    findViewById<Button>(R.id.btn_print).clicks() // 组卷打印
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        StatisticsSdk.clickEvent("错题本-组卷打印-点击", null)
        MobclickAgent.onEvent(Util.getContext(), "1-4-9")
        // printDialogShow itself rejects an empty selection before asking for permissions.
        printDialogShow()
        StatisticsSdk.submitButtonEvent("question", "click_print")
      }
    findViewById<Button>(R.id.btn_print_2).clicks() // 组卷打印
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        StatisticsSdk.submitAppEventTracking("Review_share", "Click_print", "")
        printDialogShow()

      }

    findViewById<TextView>(R.id.btn_delete).clicks() // 删除
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        MobclickAgent.onEvent(Util.getContext(), "1-4-7")
        StatisticsSdk.clickEvent("错题本-删除-点击", null)
        // Deleting needs at least one selected question. The actual deletion happens in
        // DeleteShareListener after the user confirms.
        if (model.checkArray.isEmpty()) {//未选择
          ToastUtils.showShort(getString(R.string.need_select))
        } else {
          BaseTipBottomSheets.getTipsDialog().show(
            getString(R.string.tips_title),
            getString(R.string.share_delete_tip),
            true,
            null,
            null,
            onDialogButtonClickListener = DeleteShareListener(this)
          )
        }
      }
    findViewById<Button>(R.id.btn_change).clicks() // 批量修改
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        StatisticsSdk.clickEvent("错题本-批量编辑-点击", null)
        MobclickAgent.onEvent(Util.getContext(), "1-4-8")
        if (model.checkArray.isEmpty()) {//未选择
          ToastUtils.showLong(getString(R.string.select_stem))
        } else {
          // Routes by the button's current label, which initView changes when is_subject is false.
          if (findViewById<Button>(R.id.btn_change).text == getString(R.string.change_name)) {
            TransferBottomSheets.getTipsDialog()
              .show(model.checkArray, model.titleTv, TransferListener(this))

          } else {
            // The first selected question's subject and degree are passed as the sheet's starting
            // values.
            ChangeSetBottomSheets.getGradeDialog()
              .show(this, model.checkArray, getFristSubjectId(), getFristDegree())
            ChangeSetBottomSheets.getGradeDialog().setOnDialogButtonClickListener(
              ChangeGradeListener(this)
            )

          }
        }
      }
    findViewById<TextView>(R.id.btn_share).clicks()
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        // Sharing also needs a selection. The share name is entered in TextSetDialog and handled
        // by ShareNameListener.
        if (model.checkArray.isEmpty()) {//未选择
          ToastUtils.showShort(getString(R.string.select_stem))
        } else {
          StatisticsSdk.submitButtonEvent("question", "share")
          StatisticsSdk.submitAppEventTracking("share_question", "Click_share", model.checkArray.toString())
          val tags = TextSetDialog.getTextSetDialog()//点击编辑试卷名弹窗
          tags.show(
            this,
            getString(R.string.share_test_name),
            11, ShareNameListener(this)
          )
        }
      }
    findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
      // Pull to refresh reloads with the current filters. The wrongQuestionLiveData observer stops
      // the spinner when the data arrives.
      model.getWrongQuestion()
    }

    //滑动加载更多
    val manager = findViewById<RecyclerView>(R.id.recycler_print).layoutManager as LinearLayoutManager
    findViewById<RecyclerView>(R.id.recycler_print).addOnScrollListener(object :
      RecyclerView.OnScrollListener() {
      private var isSlidingToLast = false
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Records whether the latest scroll went downward or stayed still while no load was
        // running. An upward scroll disarms loading more.
        isSlidingToLast = !DataFactory.isLoadMore && dy >= 0
      }

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Loads the next page when the last fully visible row is within the final three. For
        // example, with 20 items it loads once that row is at position 17, 18 or 19. The repeated
        // isLoadMore check avoids starting a second request.
        if (manager.findLastCompletelyVisibleItemPosition() > manager.itemCount - 4 && isSlidingToLast && !DataFactory.isLoadMore) {
          model.loadMore()
        }
      }
    })
  }

  private fun printDialogShow() {
    // Both storage permissions must be granted in the same request before the options sheet opens.
    if (model.checkArray.isEmpty()) {//未选择
      ToastUtils.showShort(getString(R.string.need_select))
    } else {
      RxPermissions(this@PrintSelectActivity).request(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
      ).subscribe {
        if (it) {
          printDialog.show()
        } else {
          // On refusal, a tip sheet offers to open the app's settings through the current activity
          // kept in App.
          BaseTipBottomSheets.getTipsDialog().show(
            "",
            getString(R.string.no_pms),
            true,
            null,
            null,
            onDialogButtonClickListener = object : BaseTipBottomSheets.OnDialogButtonClickListener {
              override fun onClick() {
                BaseTipBottomSheets.getTipsDialog().dismiss()
                JumpPermissionManagement.GoToSetting(App.currActivity!!.get()!!)
              }

              override fun onCancel() {

              }
            }
          )
        }
      }
    }
  }

  /**
   * Looks up the subject of the first selected id in the loaded cache. It returns "" when that
   * question is not loaded, for example after it was filtered out. The caller ensures checkArray
   * is not empty.
   */
  private fun getFristSubjectId(): String {
    //获取第一个选择的科目
    val wrongQuestionId = model.checkArray[0]
    for (wrongQuestion in DataFactory.inMemoryCache) {
      if (wrongQuestion.id == wrongQuestionId) {
        return wrongQuestion.subject
      }
    }
    return ""
  }

  /**
   * Same lookup as above for the mastery degree. It returns 1 when the question is not in the
   * cache.
   */
  private fun getFristDegree(): Int {
    val wrongQuestionId = model.checkArray[0]
    for (wrongQuestion in DataFactory.inMemoryCache) {
      if (wrongQuestion.id == wrongQuestionId) {
        return wrongQuestion.degree
      }
    }
    return 1
  }

  //打印设置弹窗
  private fun initDialog() {
    // The four options are appended in this order, which is also their order in the sheet. Subject
    // and degree start on, while exam format and auto layout start off.
    printList.add(
      PrintBean(
        key = "with_subject",
        name = getString(R.string.subject),
        isSelect = true
      )
    )
    printList.add(
      PrintBean(
        key = "with_degree",
        name = getString(R.string.degree),
        isSelect = true
      )
    )
    printList.add(
      PrintBean(
        key = "exam_format",
        name = getString(R.string.exam_format),
        isSelect = false
      )
    )
    printList.add(
      PrintBean(
        key = "auto_layout",
        name = getString(R.string.auto_layout),
        isSelect = false
      )
    )


    // Inflated with a null root, so the layout params are assigned only when the view is set as
    // the sheet's content.
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_print, null)
    printDialog = BottomSheetDialog(this)
    printDialog.setContentView(dialogView)
    printDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    // Clears the bottom-sheet container's default background so that the dialog layout's own shape
    // shows.
    printDialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
      .setBackgroundResource(android.R.color.transparent)
    //set text
    printDialog.setOnShowListener {
      //获取当前月份、日期、小时和分钟
      val calendar = Calendar.getInstance()
      // The default test name is rewritten on every show, replacing any earlier edit.
      // Calendar.MONTH is zero-based, hence the +1. For example, 5 March at 14:07 passes 3, 5, 14
      // and 7 to the format string.
      dialogView.findViewById<EditText>(R.id.ed_from)
        .setText(
          String.format(
            getString(R.string.test_page_title),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(
              Calendar.DAY_OF_MONTH
            ),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE)
          )
        )
    }

    val mRecyclerView = dialogView.findViewById<RecyclerView>(R.id.printRecycler)
    val flexboxLayoutManager = FlexboxLayoutManager(this,
      FlexDirection.ROW,
      FlexWrap.WRAP
    )
    // 主轴方向对齐方式
    flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
    // A tap flips one option and redraws the list so its highlight changes.
    mRecyclerView.adapter = PrintSelectQuickAdapter(printList).apply {
      this.setOnItemClickListener { adapter, view, position ->
        printList[position].isSelect = !printList[position].isSelect
        adapter.notifyDataSetChanged()
      }
    }
    mRecyclerView.layoutManager = flexboxLayoutManager
    //确定
    dialogView.findViewById<TextView>(R.id.tv_ok).clicks() // 点击打印
      .throttleFirst(300, TimeUnit.MILLISECONDS)
      .subscribe {
        MobclickAgent.onEvent(Util.getContext(), "1-4-11")
        // Slashes are removed from the name. A name made only of slashes, such as "//", becomes
        // empty and is rejected.
        val etTitleStr = dialogView.findViewById<EditText>(R.id.ed_from).text.toString().replace("/", "")
        if (etTitleStr.isEmpty()) {
          ToastUtils.showShort(getString(R.string.input_test_name))
          return@subscribe
        }
        // The progress dialog is reused across prints. It stays visible after a successful request
        // until the download finishes or fails.
        if (progressDialog == null) {//创建进度条
          progressDialog = Util.showD(this, R.layout.dialog_download, null)
        } else {
          progressDialog!!.show()
        }
        StatisticsSdk.clickEvent(
          "输入打印信息-错题ID-试卷名称-是否加入答案-确认-点击",
          arrayOf(model.checkArray, etTitleStr, dialogView.findViewById<CheckBox>(R.id.answer_check).isChecked, "")
        )
        // Example body:
        // {"wrong_question_id_list":[12,15],"name":"…","with_answer":true,"with_subject":true,"with_degree":true,"exam_format":false,"auto_layout":false}.
        val datMap = HashMap<String, Any>()
        datMap["wrong_question_id_list"] = model.checkArray//错题id列表
        datMap["name"] = etTitleStr//名称
        datMap["with_answer"] = dialogView.findViewById<CheckBox>(R.id.answer_check).isChecked
        for (print in printList) {
          datMap[print.key] = print.isSelect
        }
        val stringVal = Gson().toJson(datMap)
        val requestBody = stringVal.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        //打印并分享
        HttpFactory.print(requestBody, {
          Log.e("woldbean", it.toString())
          // On success, the returned WoldEntity carries the paper location to download. Any other
          // result closes the progress dialog.
          if (it.success!!) {
            fileName = etTitleStr
            download(it.data)
          } else {
            ToastUtils.showShort(getString(R.string.testpage_error))
            progressDialog?.dismiss()
          }
          // The options sheet closes after any server response, while the progress dialog stays
          // open during the download.
          printDialog.dismiss()
        }, {
          Log.e("print", it.message.toString())
          ToastUtils.showShort(getString(R.string.test_page_error))
          printDialog.dismiss()
          if (progressDialog != null) {
            progressDialog!!.dismiss()
          }
        })
      }
    //软键盘
    window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
      // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing, so the keyboard height is
      // measured here instead. It is the root height minus the bottom of the visible frame, for
      // example 2340 − 1500 = 840 px, and the sheet's bottom margin is set to it to lift the sheet
      // above the keyboard.
      val rect = Rect()
      window.decorView.getWindowVisibleDisplayFrame(rect)
      val keyboardHeight = window.decorView.rootView.height - rect.bottom

      (dialogView.layoutParams as FrameLayout.LayoutParams).bottomMargin = keyboardHeight
      // Assigning the same params object again makes the view request a new layout with the
      // changed margin.
      dialogView.layoutParams = dialogView.layoutParams
    }
  }

  /**
   * Builds changeDialog from the same layout, with the same soft-input mode and transparent
   * container as the print sheet, but without options or listeners.
   */
  private fun initChangeDialog() {
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_print, null)
    changeDialog = BottomSheetDialog(this)
    changeDialog.setContentView(dialogView)
    changeDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    changeDialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
      .setBackgroundResource(android.R.color.transparent)
  }

  //打印选项列表
  inner class PrintSelectQuickAdapter(
    printList: ArrayList<PrintBean>,
  ) :
    BaseQuickAdapter<PrintBean, BaseViewHolder>(
      R.layout.item_print_slelect,
      printList
    ) {
    /**
     * Selected options get the filled background and dark text. The others get the empty
     * background and grey text.
     */
    override fun convert(helper: BaseViewHolder, item: PrintBean) {
      helper.getView<TextView>(R.id.name).apply {
        text = item.name
        background = if (item.isSelect) {
          getDrawable(R.drawable.shape_sm_item_bg_select)

        } else {
          getDrawable(R.drawable.shape_sm_item_bg_select_none)

        }
        setTextColor(if (item.isSelect) Color.parseColor("#333333") else Color.parseColor("#8F8F91"))
      }
    }
  }

  // 更多-弹窗-科目
  inner class PopSubjectQuickAdapter(list: ArrayList<SubjectEntity>) :
    BaseQuickAdapter<SubjectEntity, BaseViewHolder>(
      R.layout.item_subject, list
    ) {
    /**
     * Every subject cell gets the width computed in initView, so a row of the drawer grid holds
     * cells of equal size.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
      super.onItemViewHolderCreated(viewHolder, viewType)
      viewHolder.getView<TextView>(R.id.name).layoutParams.width = width
    }

    override fun convert(helper: BaseViewHolder, item: SubjectEntity) {
      helper.getView<TextView>(R.id.name).apply {
        text = item.name
        // The highlight follows model.subJectName, so a tap only needs to store the id and
        // refresh.
        background = if (model.subJectName == item.id) {
          getDrawable(R.drawable.shape_sm_item_bg_select)
        } else {
          getDrawable(R.drawable.shape_sm_item_bg_select_none)
        }
        setTextColor(
          if (model.subJectName == item.id) Color.parseColor("#333333")
          else Color.parseColor("#8F8F91")
        )
      }
    }
  }

  // 更多-弹窗-导入时间/掌握程度
  inner class PopStringSubjectQuickAdapter(list: ArrayList<DataBaseBean>, var type: Int) :
    BaseQuickAdapter<DataBaseBean, BaseViewHolder>(
      R.layout.item_subject, list
    ) {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
      super.onItemViewHolderCreated(viewHolder, viewType)
      viewHolder.getView<TextView>(R.id.name).layoutParams.width = width
    }

    override fun convert(helper: BaseViewHolder, item: DataBaseBean) {
      helper.getView<TextView>(R.id.name).apply {
        text = item.name
        // Type 0 highlights the single chosen import time (mDate). Type 2 highlights mastery
        // levels, and type 3 highlights tags, where id -1 is the add entry.
        when (type) {
          0 -> {
            background = if (model.mDate == item.id) {
              getDrawable(R.drawable.shape_sm_item_bg_select)
            } else {
              getDrawable(R.drawable.shape_sm_item_bg_select_none)
            }
            setTextColor(
              if (model.mDate == item.id) Color.parseColor("#333333")
              else Color.parseColor("#8F8F91")
            )
          }

          2 -> {
            // A mastery set of size 4 is the "no limit" state [-1, 1, 2, 3] set on a tap of the -1
            // item. Only position 0, the "no limit" cell, is highlighted then.
            if (model.mastery.size == 4) {
              background = if (helper.bindingAdapterPosition == 0) {//不限制筛选
                getDrawable(R.drawable.shape_sm_item_bg_select)
              } else {
                getDrawable(R.drawable.shape_sm_item_bg_select_none)
              }
              setTextColor(
                if (helper.bindingAdapterPosition == 0) Color.parseColor("#333333")
                else Color.parseColor("#8F8F91")
              )
            } else {
              background = if (model.mastery.contains(item.id)) {
                getDrawable(R.drawable.shape_sm_item_bg_select)
              } else {
                getDrawable(R.drawable.shape_sm_item_bg_select_none)
              }
              setTextColor(
                if (model.mastery.contains(item.id)) Color.parseColor("#333333")
                else Color.parseColor("#8F8F91")
              )
            }
          }

          3 -> {
            // The -1 entry uses its own "add" background and orange text in place of the selection
            // styling.
            background = if (item.id != -1) {
              if (model.tags.contains(item.id)) {
                getDrawable(R.drawable.shape_sm_item_bg_select)
              } else {
                getDrawable(R.drawable.shape_sm_item_bg_select_none)
              }
            } else {
              getDrawable(R.drawable.shape_sm_item_bg_select_add)
            }
            setTextColor(
              if (item.id != -1) {
                if (model.tags.contains(item.id)) {
                  Color.parseColor("#333333")
                } else Color.parseColor("#8F8F91")
              } else Color.parseColor("#FF9E6F")
            )
          }
        }

      }

    }
  }

  // 更多-弹窗-标签
  inner class PopTagsQuickAdapter(list: ArrayList<DataBaseBean>, var type: Int) :
    BaseQuickAdapter<DataBaseBean, BaseViewHolder>(
      R.layout.item_tags, list
    ) {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
      super.onItemViewHolderCreated(viewHolder, viewType)
      viewHolder.getView<TextView>(R.id.name).layoutParams.width = width
    }

    /**
     * The add entry (-1) shows only in tag-edit mode. INVISIBLE rather than GONE keeps its grid
     * cell reserved.
     */
    override fun convert(helper: BaseViewHolder, item: DataBaseBean) {
      when (item.id) {
        -1 -> {
          helper.itemView.visibility = if (model.isCheckedTags.value!!) View.VISIBLE else View.INVISIBLE
        }

        else -> {
          helper.itemView.visibility = View.VISIBLE
        }
      }
      // The delete badge appears on real tags only while tag-edit mode is on.
      helper.getView<ImageView>(R.id.imageView10).visibility = if (model.isCheckedTags.value!! && item.id != -1) View.VISIBLE else View.INVISIBLE
      helper.getView<TextView>(R.id.name).apply {
        text = item.name
        background = if (item.id != -1) {
          if (model.tags.contains(item.id)) {
            getDrawable(R.drawable.shape_sm_item_bg_select)
          } else {
            getDrawable(R.drawable.shape_sm_item_bg_select_none)
          }
        } else {
          getDrawable(R.drawable.shape_sm_item_bg_select_add)
        }
        setTextColor(
          if (item.id != -1) {
            if (model.tags.contains(item.id)) {
              Color.parseColor("#333333")
            } else Color.parseColor("#8F8F91")
          } else Color.parseColor("#FF9E6F")
        )
      }

    }
  }

  // 错题列表
  inner class PrintQuickAdapter(wrongQuestionList: ArrayList<WrongQuestionEntity>) :
    BaseQuickAdapter<WrongQuestionEntity, BaseViewHolder>(
      R.layout.item_print_card,
      wrongQuestionList
    ) {
    /**
     * Only the first black-and-white image of a question is loaded into the card, with a
     * placeholder shown while it loads.
     */
    override fun convert(helper: BaseViewHolder, item: WrongQuestionEntity) {
      if (item.black_and_white.isNotEmpty()) {
        Picasso.get().load(item.black_and_white[0])
          .placeholder(R.drawable.shape_p_bg)
          .into(helper.getView<ImageView>(R.id.img_1))

      }
      helper.getView<TextView>(R.id.subject).text = item.subject //科目
      // A degree outside 1–3 is shown with the degree 1 text.
      helper.getView<TextView>(R.id.mastery).text =
        when (item.degree) {
          1 -> getString(R.string.degree_1)
          2 -> getString(R.string.degree_2)
          3 -> getString(R.string.degree_3)
          else -> getString(R.string.degree_1)
        }
      // Only the question's first tag is shown, and only once DataFactory.tagList has loaded and
      // contains that id. Otherwise the label is hidden.
      if (item.tags.isNotEmpty()) {
        val tagBean = DataFactory.tagList.value
        if (tagBean != null) {
          val filter = tagBean.data.filter { it.id == item.tags[0] }
          if (filter.isNotEmpty()) {
            helper.getView<TextView>(R.id.tags).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tags).text = filter[0].name
          } else {
            helper.getView<TextView>(R.id.tags).visibility = View.GONE
          }
        }
      } else {
        helper.getView<TextView>(R.id.tags).visibility = View.GONE
      }
      helper.getView<TextView>(R.id.date).text = "${item.create_time}${getString(R.string.add_time)}" //时间
      // Cards in landscape hide their click area, and the image-open listener below is wired only
      // in portrait.
      helper.getView<LinearLayout>(R.id.clickView).visibility = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        View.GONE
      } else {
        View.VISIBLE
      }
      helper.getView<CheckBox>(R.id.checkBox).isChecked = model.checkArray.contains(item.id)
      // A tap anywhere on the card toggles this id in checkArray and updates the print button
      // count. checkBox() then syncs the select-all flag.
      helper.itemView.setOnClickListener { // 重叠点击扩大范围选中操作
        if (!model.checkArray.contains(item.id)) {
          model.checkArray.add(item.id)
          findViewById<Button>(R.id.btn_print).text =
            getString(R.string.list_print) + "(" + model.checkArray.size + ")"
        } else {
          if (model.checkArray.contains(item.id)) model.checkArray.remove(item.id)
          if (model.checkArray.size != 0) {
            findViewById<Button>(R.id.btn_print).text =
              getString(R.string.list_print) + "(" + model.checkArray.size + ")"

          } else {
            findViewById<Button>(R.id.btn_print).text = getString(R.string.list_print)
          }
        }
        helper.getView<CheckBox>(R.id.checkBox).isChecked = model.checkArray.contains(item.id)
        checkBox()
      }

      if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        helper.getView<LinearLayout>(R.id.imageView).setOnClickListener {
          // post defers the navigation until the click has been dispatched. The position is read
          // when the posted action runs.
          it.post {
            checkItemIndex = helper.absoluteAdapterPosition
            startActivity(Intent(this@PrintSelectActivity, PrintEditInfoActivity::class.java).putExtra("position", helper.absoluteAdapterPosition))
          }
        }
      }

      val itemView = helper.getView<Button>(R.id.btn_to_edit)
      itemView.setOnClickListener {
        it.post {
          checkItemIndex = helper.absoluteAdapterPosition
          startActivity(Intent(this@PrintSelectActivity, PrintEditInfoActivity::class.java).putExtra("position", helper.absoluteAdapterPosition))
        }
      }

    }
  }

  /**
   * Select-all is on exactly when the number of selected ids equals the number of loaded
   * questions. For example, 10 of 10 gives true, and 9 of 10 gives false.
   */
  private fun checkBox() {//全选CheckBox
    model.isChecked.value = (model.checkArray.size == DataFactory.inMemoryCache.size)
  }

  //删除题目
  fun deleteFun() {//删除后刷新错题本列表
    model.delWrongQuestion()
    if (model.isChecked.value!!) model.isChecked.value = false
    findViewById<Button>(R.id.btn_print).text = getString(R.string.list_print)
  }

  //筛选侧栏
  private fun addPopupMenuView() {


    // Builds the import-time grid from model.mTime. Type 0 makes the adapter compare items against
    // model.mDate.
    addTimePopView(model.mTime, 0)

    findViewById<RecyclerView>(R.id.recyclerSubject).addItemDecoration(SmSpacesItemDecoration())
    findViewById<RecyclerView>(R.id.recyclerSubject).layoutManager = GridLayoutManager(this, 3)

    newList.clear()
    // The synthetic "all" entry uses id -1, the same value the rest of the screen treats as no
    // subject filter.
    newList.add(SubjectEntity(-1, getString(R.string.all), "", 0))
    if (DataFactory.subjectInfo.value != null) newList.addAll(DataFactory.subjectInfo.value!!.selected)

    findViewById<RecyclerView>(R.id.recyclerSubject).adapter = PopSubjectQuickAdapter(newList)
      .apply {
        // A tap only records the choice. The list is reloaded when the user confirms with checkOk.
        setOnItemClickListener { adapter, _, position ->
          model.subJectName = newList[position].id
          adapter.notifyDataSetChanged()
          mTabs[1] = newList[position].name
          StatisticsSdk.clickEvent("错题本-科目-科目名称-点击", arrayOf(newList[position].name))
        }
      }

    // Rebuilds the subject list whenever the subject info changes, keeping "all" first.
    DataFactory.subjectInfo.observe(this) {
      if (it?.selected != null) {//刷新科目
        newList.clear()
        newList.add(SubjectEntity(-1, getString(R.string.all), "", 0))
        newList.addAll(DataFactory.subjectInfo.value!!.selected)
        findViewById<RecyclerView>(R.id.recyclerSubject).adapter?.notifyDataSetChanged()
      }
    }
    addStringPopView(model.masterys, 2)//掌握程度

    // Each tag update rebuilds tagList in place. addTagsPopView creates the adapter once and
    // afterwards only notifies it, which works because the adapter holds this same list.
    DataFactory.tagList.observe(this) {
      tagList.clear()
      tagList.addAll(it.data)
      tagList.add(DataBaseBean(-1, getString(R.string.add)))
      addTagsPopView(tagList, 3)//选择标签
    }

    // Confirming the filters reloads the list, updates the toolbar title, closes the drawer and
    // clears the select-all flag. checkArray itself is not cleared.
    findViewById<Button>(R.id.checkOk).clicks() //完成
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        //根据不同的选中展示对应数据

        model.getWrongQuestion()//通知界面改变了筛选条件

        // For "all" subjects, the passed title is shown if one was given. Otherwise the default
        // book title is shown.
        if (model.subJectName == -1) { //选择科目为全部
          if (model.titleTv.isNotEmpty()) {
            findViewById<TextView>(R.id.toolbar_title).text = model.titleTv
          } else {
            findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.book_tv)
          }
        } else {//做不同科目的题
          val sub = newList.filter { item ->
            item.id == model.subJectName
          }
          if (sub.isNotEmpty()) {
            findViewById<TextView>(R.id.toolbar_title).text = sub[0].name
          }
        }
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
        model.isChecked.value = false
      }

    findViewById<Button>(R.id.reset).clicks() //重置筛选条件
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        // Resets the filter values in the model and redraws all four grids. The list is reloaded
        // only after checkOk.
        model.resetWq()
        findViewById<RecyclerView>(R.id.recyclerMasterys).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recyclerTime).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recyclerSubject).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recyclerTags).adapter?.notifyDataSetChanged()
      }

    findViewById<ImageButton>(R.id.btn_tags).clicks() //编辑标签按钮
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        // Toggles tag-edit mode. The observer below swaps the bottom buttons and redraws the tag
        // grid.
        model.isCheckedTags.value = !model.isCheckedTags.value!!
      }

    findViewById<Button>(R.id.checkTagsOk).clicks() //完成编辑
      .throttleFirst(350, TimeUnit.MILLISECONDS)
      .subscribe {
        model.isCheckedTags.value = false
      }
    model.isCheckedTags.observe(this) {
      if (it) {//编辑
        findViewById<LinearLayoutCompat>(R.id.lin_tags_layout).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_tags).visibility = View.INVISIBLE
      } else {//非编辑
        findViewById<LinearLayoutCompat>(R.id.lin_tags_layout).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_tags).visibility = View.VISIBLE
      }
      findViewById<RecyclerView>(R.id.recyclerTags).adapter?.notifyDataSetChanged()
    }


  }

  /**
   * Import time is a single choice. A tap stores the item's id in model.mDate and redraws the
   * grid.
   */
  private fun addTimePopView(list: ArrayList<DataBaseBean>, type: Int) {
//导入时间
    findViewById<RecyclerView>(R.id.recyclerTime).addItemDecoration(PrintSpacesItemDecoration(type))
    findViewById<RecyclerView>(R.id.recyclerTime).layoutManager = GridLayoutManager(this, 3)
    findViewById<RecyclerView>(R.id.recyclerTime).adapter = PopStringSubjectQuickAdapter(list, type)
      .apply {
        setOnItemClickListener { adapter, _, position ->

          model.mDate = list[position].id


          // The first four positions each report their own analytics event. Other positions report
          // none.
          when (position) {
            0 -> {//（注释：点击）1-4-3-1错题本-点击【和父级最近的tab一起】
              MobclickAgent.onEvent(Util.getContext(), "1-4-3-1")
            }
            1 -> {//（注释：点击）1-4-3-2错题本-点击【和父级最近的tab一起】
              MobclickAgent.onEvent(Util.getContext(), "1-4-3-2")
            }
            2 -> {//（注释：点击）1-4-3-3错题本-点击【和父级最近的tab一起】
              MobclickAgent.onEvent(Util.getContext(), "1-4-3-3")
            }
            3 -> {//（注释：点击）1-4-3-4错题本-点击【和父级最近的tab一起】
              MobclickAgent.onEvent(Util.getContext(), "1-4-3-4")
            }
          }
          adapter.notifyDataSetChanged()
        }
      }
  }

  /**
   * Mastery is a multi-choice. Tapping "no limit" sets [-1, 1, 2, 3]. Tapping a level from that
   * state first clears it, so tapping 2 gives [2], and tapping 2 again gives [].
   */
  private fun addStringPopView(list: ArrayList<DataBaseBean>, type: Int) {
//掌握程度
    findViewById<RecyclerView>(R.id.recyclerMasterys).addItemDecoration(PrintSpacesItemDecoration(type))
    findViewById<RecyclerView>(R.id.recyclerMasterys).layoutManager = GridLayoutManager(this, 3)
    findViewById<RecyclerView>(R.id.recyclerMasterys).adapter = PopStringSubjectQuickAdapter(list, type)
      .apply {
        setOnItemClickListener { adapter, _, position ->
          if (list[position].id == -1) {//选取不限制
            model.mastery = arrayListOf(-1, 1, 2, 3)
          } else {//其他
            if (model.mastery.contains(-1)) { //清空选择已有
              model.mastery.clear()
            }
            if (model.mastery.contains(list[position].id)) { //如果有
              model.mastery.remove(list[position].id)
            } else { //未有
              model.mastery.add(list[position].id)
            }
          }
          mTabs[2] = list[position].name
          StatisticsSdk.clickEvent(
            "错题本-掌握程度-程度-点击",
            arrayOf(list[position].name)
          )
          adapter.notifyDataSetChanged()
        }
      }
  }

  /**
   * The layout manager is replaced on every call. The adapter is created only on the first call
   * and only refreshed afterwards.
   */
  private fun addTagsPopView(list: ArrayList<DataBaseBean>, type: Int) {
//标签
    findViewById<RecyclerView>(R.id.recyclerTags).layoutManager = GridLayoutManager(this, 3)
    if (findViewById<RecyclerView>(R.id.recyclerTags).adapter != null) {
      findViewById<RecyclerView>(R.id.recyclerTags).adapter!!.notifyDataSetChanged()
    } else {
      findViewById<RecyclerView>(R.id.recyclerTags).adapter = PopTagsQuickAdapter(list, type)
        .apply {
          // In edit mode, tapping a real tag asks to confirm its deletion and stops there, while
          // tapping the add entry opens the name input. Outside edit mode, a tap toggles the tag's
          // id in model.tags for filtering.
          setOnItemClickListener { adapter, _, position ->
            if (model.isCheckedTags.value!!) {
              //添加删除
              if (list[position].id != -1) {//非添加标签
                BaseTipBottomSheets.getTipsDialog().show(
                  getString(R.string.tips_title),
                  getString(R.string.is_delete_tips),
                  true,
                  null,
                  null,
                  onDialogButtonClickListener = TagDeleteListener(list, position, this@PrintSelectActivity)
                )
                return@setOnItemClickListener
              }

            }

//            添加
            if (model.isCheckedTags.value!! && list[position].id == -1) {
              FromSetBottomSheets.getFromSetDialog()
                .show(
                  this@PrintSelectActivity,
                  getString(R.string.input_tips), 5, TagAddListener(adapter, this@PrintSelectActivity)
                )
            }


            if (list[position].id != -1) {//非添加

              if (model.tags
                  .contains(list[position].id)
              ) { // 选中则去除
                model.tags
                  .remove(list[position].id)
              } else { // 未选中则添加
                model.tags
                  .add(list[position].id)
              }
            }
            adapter.notifyDataSetChanged()
          }
        }
    }

  }

  /**
   * pb is null when no progress dialog exists. RxDownload fetches test_paper, and updates are
   * observed on the main thread so the progress bar and toasts can be touched.
   */
  private fun download(url: WoldEntity) {//使用RxDownload下载试卷
    val pb: ProgressBar? = this.progressDialog?.findViewById(R.id.progress_bar)

    // Progress goes to DownloadNext and completion to DownloadComplete. An error closes the
    // progress dialog and shows a toast.
    Task(url.test_paper)
      .download()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = //下载失败
        {
          this.progressDialog?.dismiss()
          ToastUtils.showShort(getString(R.string.test_page_error))
        },

        onComplete = //下载完成
        DownloadComplete(url, pb, this),

        onNext = DownloadNext(pb)
      )
  }

  /**
   * Scales the bitmap to fit inside width × height while keeping its aspect ratio. The output is
   * the scaled source size, so 2000×1000 fitted into 500×500 uses a 0.25 scale and gives 500×250.
   */
  private fun scaledBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
    val m = Matrix()
    m.setRectToRect(
      RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
      RectF(0f, 0f, width.toFloat(), height.toFloat()),
      Matrix.ScaleToFit.CENTER
    )
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
  }


}
