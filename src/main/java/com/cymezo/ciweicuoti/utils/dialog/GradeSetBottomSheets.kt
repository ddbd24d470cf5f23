/*
 * A process-wide singleton builds a bottom-sheet dialog with two three-column grids, one of grades
 * and one of the terms of the selected grade, and hands the chosen term id to a listener when the
 * confirm button is tapped. show() builds the dialog lazily against the given activity, and
 * registers as that activity's lifecycle observer and as a forever observer of
 * DataFactory.gradeArray. Each time the grade list arrives, the observer rebuilds both adapters,
 * preselecting the grade that contains the user's selected_grade. The two inner adapters share
 * termArray, gradeIndex and chooseId with the outer object, so a tap in one grid changes what the
 * other draws. The activity's ON_DESTROY releases the observer, listener and views so the next
 * show() starts fresh.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.GradeLocal
import com.cymezo.ciweicuoti.entity.TermEntity
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.utils.SpacesRightItemDecoration
import com.cymezo.ciweicuoti.utils.Util
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class GradeSetBottomSheets private constructor() : LifecycleObserver {

    private var baseDialog: BottomSheetDialog? = null
    private var rootView: View? = null
    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null
    private var gradeAdapter: GradeQuickAdapter? = null
    private var termAdapter: TermQuickAdapter? = null
    private var weakReferenceContext: WeakReference<FragmentActivity>? = null
    /**
     * Same list instance the term adapter displays; it is changed only by clear/addAll in place,
     * so a notify call on termAdapter is enough to show a new grade's terms.
     */
    private val termArray: ArrayList<TermEntity> = ArrayList()
    /**
     * Term id taken from the user's selected_grade; it stays fixed while the user taps, whereas
     * chooseId follows each tap.
     */
    private var termId = 0
    private var gradeIndex = 0
    private var isInit = false // 是否初始化
    private var recyclerTerm: RecyclerView? = null
    private var recyclerGrade: RecyclerView? = null
    private var chooseId = 0
    /**
     * Pixel width of one grid cell, applied to every radio button when its holder is created.
     */
    private var width = 0
    /**
     * Labels of the last tapped grade and term, only sent with the click event; they stay empty
     * until the user taps an item.
     */
    private var tvGrade: String? = ""
    private var tvType: String? = ""
    /**
     * 初始化dialog
     * @param context
     */
    private fun dialogInit(context: FragmentActivity) {
        if (isInit) return
        context.lifecycle.addObserver(this) // 注册生命周期监听
        val held = weakReferenceContext?.get()
        // A different activity is still held, so the old dialog and its data observer are released
        // and the dialog is rebuilt below against the new activity.
        if (null != held && held !== context) {
            held.lifecycle.removeObserver(this)
            DataFactory.gradeArray.removeObserver(observer)
            baseDialog?.dismiss()
            baseDialog = null
            weakReferenceContext = null
        }
        // Only when no activity is held (first call, after onDestroy or after a switch) is
        // anything built; calling show() again on the same activity reuses the existing dialog.
        if (null == weakReferenceContext) {
            weakReferenceContext = WeakReference(context)
            // Screen width minus 96 dp, split into three columns; if the screen is 1080 px and
            // dp2Px(96) gives 288, each cell is (1080 - 288) / 3 = 264 px.
            width = (DeviceUtils.getScreenWidth(weakReferenceContext?.get()!!) - Util.dp2Px(96)) / 3
            if (null == baseDialog) {
                baseDialog = BottomSheetDialog(weakReferenceContext?.get()!!)
                baseDialog?.setCancelable(false)
                baseDialog?.setCanceledOnTouchOutside(true)
                // Keeps the window from resizing when the soft keyboard opens.
                baseDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                rootView =
                    LayoutInflater.from(weakReferenceContext?.get()!!).inflate(R.layout.dialog_grade, null)
                baseDialog?.setContentView(rootView!!)
                // The sheet container's default background is cleared so the inflated layout's own
                // background is what shows.
                baseDialog!!.window!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent)
                (rootView!!.findViewById<Button>(R.id.btn_ok)).clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe() {
                    // With no listener the tap does nothing; the dialog is never dismissed here,
                    // which is left to the listener.
                    if (null != onDialogButtonClickListener) {
                        StatisticsSdk.clickEvent("\u9009\u62e9\u5b66\u4e60\u9636\u6bb5-\u9636\u6bb5-\u5206\u7c7b-\u9009\u597d\u4e86-\u70b9\u51fb", arrayOf(tvGrade.orEmpty(), tvType.orEmpty(), "", ""))
                        // chooseId is a term id, not a grade position.
                        onDialogButtonClickListener!!.onClick(chooseId)
                    }
                }
                recyclerGrade = rootView!!.findViewById(R.id.recyclerGrade)
                recyclerTerm = rootView!!.findViewById(R.id.recyclerType)
                recyclerGrade?.layoutManager =
                    GridLayoutManager(weakReferenceContext?.get()!!, 3)
                recyclerGrade?.addItemDecoration(SpacesRightItemDecoration(3, 10))
                recyclerTerm?.layoutManager = GridLayoutManager(weakReferenceContext?.get()!!, 3)
                recyclerTerm?.addItemDecoration(SpacesRightItemDecoration(3, 10))
                // observeForever is not bound to a lifecycle, so it has to be removed by hand,
                // which happens on an activity switch and in onDestroy; if gradeArray already
                // holds a value, the observer runs at once and fills the grids.
                DataFactory.gradeArray.observeForever(observer)

                // Closing through this icon never calls the listener.
                rootView!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener { v: View? -> baseDialog?.dismiss() }
            }
        }
    }

    interface OnDialogButtonClickListener {
        fun onClick(choosId: Int)
    }

    /**
     * An empty list is ignored and the previous adapters stay in place.
     */
    private val observer = Observer<ArrayList<GradeLocal>> { t ->
        if (t.isNotEmpty()) {
            // Without user info no grade is preselected, so gradeIndex and termArray keep their
            // earlier values.
            DataFactory.userInfo.value?.let {
                termId = it.selected_grade
                chooseId = termId
                var index = 0
                // index counts every grade, so if several grades contain the selected term, the
                // last one wins.
                t.forEach { g ->
                    g.term.filter { t1 ->
                        t1.id == it.selected_grade
                    }.let { list ->
                        if (list.isNotEmpty()) {
                            gradeIndex = index
                            termArray.clear()
                            termArray.addAll(g.term)
                        }
                        index++
                    }
                }
            }
            // New adapters are created on each update; termAdapter wraps the shared termArray, so
            // later in-place edits reach it.
            gradeAdapter = GradeQuickAdapter(t)
            termAdapter = TermQuickAdapter(termArray)
            recyclerGrade?.adapter = gradeAdapter
            recyclerTerm?.adapter = termAdapter

        }
    }

    /**
     * dialog年级班级adapter
     */
    inner class GradeQuickAdapter(list: ArrayList<GradeLocal>) : BaseQuickAdapter<GradeLocal, BaseViewHolder>(R.layout.grade_choose_item,list) {
        override fun convert(helper: BaseViewHolder, item: GradeLocal) {

            helper.getView<RadioButton>(R.id.radioButton).let {
                // For example, a count of 12 appends "(12题)" and a count of 0 shows the grade name
                // alone.
                it.text = item.grade + if (item.count > 0) "(" + item.count + "题)" else ""
                it.setTextColor(Color.parseColor(if (gradeIndex == helper.absoluteAdapterPosition) "#333333" else "#8F8F91"))
                it.isChecked = gradeIndex == helper.absoluteAdapterPosition
                it.setOnClickListener { _ ->
                    tvGrade = item.grade
                    gradeIndex = helper.absoluteAdapterPosition
                    // The whole list is redrawn because the previously checked radio must also
                    // lose its check and its color.
                    notifyDataSetChanged()
                    termArray.clear()
                    termArray.addAll(item.term)
                    // keep the previously selected term if this grade has it, otherwise take the first one
                    if (item.term.isNotEmpty()) {
                        // With termId 5, terms [3, 5] give chooseId 5 and terms [7, 8] give 7;
                        // termId is never changed by taps, so the check always goes back to the
                        // user's saved term.
                        chooseId = item.term.firstOrNull { t -> t.id == termId }?.id ?: item.term[0].id
                    }
                    termAdapter?.notifyDataSetChanged()
                }
            }
        }

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            // Fixes the cell width so that three cells fill a row.
            viewHolder.getView<RadioButton>(R.id.radioButton).layoutParams.width = width
        }
    }

    /**
     * 学习阶段adapter
     */
    inner class TermQuickAdapter(list: ArrayList<TermEntity>) :
        BaseQuickAdapter<TermEntity, BaseViewHolder>(R.layout.grade_choose_item,list) {
        override fun convert(helper: BaseViewHolder, item: TermEntity) {
            helper.getView<RadioButton>(R.id.radioButton).let {
                it.text = item.term
                // The check state depends on the id, so an id shared by terms of different grades
                // stays checked after a grade switch.
                it.setTextColor(Color.parseColor(if (chooseId == item.id) "#333333" else "#8F8F91"))
                it.isChecked = chooseId == item.id
                it.setOnClickListener {_->
                    tvType = item.term
                    // Only chooseId changes; termId and gradeIndex stay as they were.
                    chooseId = item.id
                    notifyDataSetChanged()
                }
            }
        }

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            viewHolder.getView<RadioButton>(R.id.radioButton).layoutParams.width = width
        }
    }

    fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener) {
        // Only the first listener is kept; later calls are ignored until onDestroy resets it to
        // null.
        if (null == this.onDialogButtonClickListener) this.onDialogButtonClickListener =
            onDialogButtonClickListener
    }

    fun show(activity: FragmentActivity) {
        dialogInit(activity)
        baseDialog?.show()
    }

    fun dismiss() {
        baseDialog?.dismiss()
    }

    /**
     * Runs on the ON_DESTROY of the activity that dialogInit registered with, and drops every
     * reference to it so the next show() rebuilds the dialog.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        DataFactory.gradeArray.removeObserver(observer)
        isInit = false
        if (null != weakReferenceContext) weakReferenceContext!!.clear()
        weakReferenceContext = null
        onDialogButtonClickListener = null
        baseDialog?.dismiss()
        baseDialog = null
        rootView = null
    }

    companion object {
        /**
         * Renames the property getter on the JVM, because its default name would clash with
         * getGradeDialog() below.
         */
        @get:JvmName("gradeDialogInstance")
        val gradeDialog: GradeSetBottomSheets by lazy {
            GradeSetBottomSheets()
        }

        fun getGradeDialog() = gradeDialog
    }
}
