/*
 * Keeps one shared bottom-sheet dialog in which the user picks a grade on a three-level linkage
 * wheel, a subject from a four-column grid and a degree from a radio group, then posts these with
 * a list of wrong-question ids as one JSON batch request. show stores the degree, subject name and
 * ids, builds the sheet through dialogInit when none exists, and opens it. Grade data arrives
 * through an observer on DataFactory.gradeArray, which fills the wheel and, through subSelect, the
 * subject grid. Wheel changes update chooseId and rerun subSelect. Dismissing the sheet or
 * destroying the activity runs onDestroy, which drops the views and listeners, so the next show
 * rebuilds everything.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.AllGradeSubjectsEntity
import com.cymezo.ciweicuoti.entity.AntFortuneLikeProvider
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.GradeLocal
import com.cymezo.ciweicuoti.entity.TermEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.ui.view.LinkageWheelLayout
import com.cymezo.ciweicuoti.utils.SpacesItemDecoration
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the only instance is the lazy one in the companion object, and
 * its state lasts across shows.
 */
class ChangeSetBottomSheets private constructor() : LifecycleObserver {
    private var baseDialog: BottomSheetDialog? = null
    private val firstData: ArrayList<String> = ArrayList()
    /**
     * The subject adapter is built over this same list object, so subSelect refills it in place
     * and calls notifyDataSetChanged rather than handing over a new list.
     */
    private val list: ArrayList<AllGradeSubjectsEntity> = ArrayList()
    private val termArray = ArrayList<TermEntity>()
    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null
    private var pickerAdapter: AntFortuneLikeProvider? = null
    private var isInit = false
    private var weakReferenceContext: WeakReference<FragmentActivity>? = null
    private var termId: Int = 0
    private var subjectId: Int = 0
    /**
     * Holds the id of the selected term on the third wheel. It starts as the user's selected_grade
     * and is sent as grade_id in the batch request.
     */
    private var chooseId: Int = 0
    private var recyclerSubject: RecyclerView? = null
    private var subjectAdapter: SubjectQuickAdapter? = null
    private var gradeIndex: Int = 0
    private var tempGradeIndex: Int = 0
    private var rootView: View? = null
    /**
     * The width in pixels given to each degree radio button and each subject cell, so that four
     * fit across the screen.
     */
    private var width: Int = 0
    private var degree: Int = 0
    private var tvGrade: String = ""
    private var tvType: String = ""
    private var subjectName: String = ""
    private val wrong_question_id_list = ArrayList<Int>()

    /**
     * The build steps run only while weakReferenceContext is null. onDestroy resets it, so after a
     * dismiss the sheet is built again on the next show.
     */
    private fun dialogInit(context: FragmentActivity) {
        if (!isInit) {
            context.lifecycle.addObserver(this)
            if (weakReferenceContext == null) {
                weakReferenceContext = WeakReference<FragmentActivity>(context)
                // Screen width minus 96dp, split four ways. For example, on a 1080px screen at
                // density 3, (1080 - 288) / 4 gives 198px per cell.
                width =
                    (DeviceUtils.getScreenWidth(weakReferenceContext!!.get()!!) - Util.dp2Px(96)) / 4
                if (baseDialog == null) {
                    baseDialog = BottomSheetDialog(weakReferenceContext!!.get()!!)
                    baseDialog!!.setCancelable(false)
                    baseDialog!!.setCanceledOnTouchOutside(true)
                    baseDialog!!.window!!
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    baseDialog!!.setOnDismissListener {
                        wrong_question_id_list.clear()
                    }
                    rootView =
                        LayoutInflater.from(weakReferenceContext!!.get()!!)
                            .inflate(R.layout.dialog_change, null)
                    baseDialog!!.setContentView(rootView!!)
                    val mDialogBehavior =
                        BottomSheetBehavior.from(
                            rootView!!
                                .parent as View
                        )
                    // An 800dp peek height is taller than most screens, so the sheet opens at its
                    // full content height instead of a partly collapsed state.
                    mDialogBehavior.peekHeight = Util.dp2Px(800)

                    // Clears the material sheet container's background so only the inflated
                    // layout's own background is drawn.
                    baseDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)
                        .setBackgroundResource(android.R.color.transparent)

                    // This replaces the listener set above, so any dismiss, including one from the
                    // close icon, runs the full teardown in onDestroy.
                    baseDialog!!.setOnDismissListener { onDestroy() }

                    // The 500 ms throttle drops repeated taps. The statistics event takes the
                    // stored grade and type labels and pads the last two slots with empty strings.
                    rootView!!.findViewById<Button>(R.id.btn_ok).clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe {
                            if (onDialogButtonClickListener != null) {
                                StatisticsSdk.clickEvent(
                                    "选择学习阶段-阶段-分类-选好了-点击",
                                    arrayOf(
                                        tvGrade,
                                        tvType,
                                        "",
                                        ""
                                    )
                                )
                                onDialogButtonClickListener!!.onClick(chooseId)
                            }
                        }
                    rootView!!.findViewById<RadioGroup>(R.id.radio_group_degree).children.forEach { child: View? ->
                        val layoutParams = child!!.layoutParams
                        layoutParams.width = width
                        child.layoutParams = layoutParams
                    }
                    // Only radio1 to radio3 change degree. Any other checked id leaves the last
                    // value in place.
                    rootView!!.findViewById<RadioGroup>(R.id.radio_group_degree)
                        .setOnCheckedChangeListener { _, id ->
                            when (id) {
                                R.id.radio1 -> degree = 1
                                R.id.radio2 -> degree = 2
                                R.id.radio3 -> degree = 3
                            }
                        }
                    // This is a second subscription on the same btn_ok, so one tap fires both the
                    // listener callback above and the batch request.
                    rootView!!.findViewById<Button>(R.id.btn_ok).clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe { batch_management() }
                    val wheel_linkage = rootView!!.findViewById<LinkageWheelLayout>(R.id.wheel_linkage)
                    // The term id is read from the provider's nested third-level table, indexed by
                    // the current position of each wheel. subSelect then reloads the subjects for
                    // that term.
                    wheel_linkage.setOnLinkageSelectedListener { _, _, _ ->
                        chooseId = pickerAdapter!!.thirdEntity[wheel_linkage.firstWheelView.currentPosition]!![wheel_linkage.secondWheelView.currentPosition]!![wheel_linkage.thirdWheelView.currentPosition].id
                        subSelect()
                    }
                    rootView!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                        baseDialog?.dismiss()
                    }
                    recyclerSubject = rootView!!.findViewById(R.id.recycler_subject)
                    recyclerSubject?.apply {
                        // The grid has four columns, which matches the quarter-width cells set up
                        // from width.
                        layoutManager = GridLayoutManager(weakReferenceContext?.get()!!, 4)
                    }
                    recyclerSubject?.addItemDecoration(SpacesItemDecoration(4, 10))
                    // observeForever is tied to no lifecycle, so onDestroy has to remove this
                    // observer. LiveData also sends the current value right away if one is set,
                    // which fills the wheel at once.
                    DataFactory.gradeArray.observeForever(observer)
                }
            }
        }
    }

    /**
     * Does nothing on an empty list or while userInfo is unset. It dereferences rootView, which
     * dialogInit sets before it registers this observer.
     */
    private val observer = Observer<ArrayList<GradeLocal>> {
        if (it.isEmpty()) {
            return@Observer
        }
        if (DataFactory.userInfo.value != null) {
            termId = DataFactory.userInfo.value!!.selected_grade
            chooseId = termId
            subSelect()

            // Finds the grade whose terms contain chooseId. If several match, the last one wins
            // for gradeIndex and termArray.
            it.withIndex().forEach { listIndex ->
                val find = listIndex.value.term.filter { terms ->
                    terms.id == chooseId
                }
                if (find.isNotEmpty()) {
                    tempGradeIndex = listIndex.index
                    gradeIndex = tempGradeIndex
                    termArray.clear()
                    termArray.addAll(listIndex.value.term)
                }
            }


            val wheel_linkage = rootView!!.findViewById<LinkageWheelLayout>(R.id.wheel_linkage)
            // One running total per first-wheel label, in the same order as firstData.
            val pickCount = arrayListOf(0, 0, 0, 0, 0)
            firstData.clear()
            firstData.add("小学")
            firstData.add("初中")
            firstData.add("高中")
            firstData.add("其他")
            firstData.add("成人")

            // Sum question counts per school stage by grade position
            it.mapIndexed { listIndex, bean ->
                if (listIndex < 6) {
                    bean.term.mapIndexed { _, bean ->
                        pickCount[0] += bean.count
                    }
                }
                if (listIndex in 6..8) {
                    bean.term.mapIndexed { _, bean ->
                        pickCount[1] += bean.count
                    }
                }
                if (listIndex in 9..11) {
                    bean.term.mapIndexed { _, bean ->
                        pickCount[2] += bean.count
                    }
                }
                if (listIndex == 12) {
                    bean.term.mapIndexed { _, bean ->
                        pickCount[3] += bean.count
                    }
                }
                if (listIndex == 13) {
                    bean.term.mapIndexed { _, bean ->
                        pickCount[4] += bean.count
                    }
                }
            }

            // Labels with a zero total stay plain. For example, grades at positions 0 and 1 with
            // term counts 3, 2 and 4 turn label 0 into its name followed by "(9题)".
            pickCount.forEachIndexed { index, i ->
                if (i > 0) {
                    firstData[index] = (firstData[index] + "(${i}题)")
                }
            }

            pickerAdapter = AntFortuneLikeProvider(firstData, it)
            wheel_linkage.setDefaultValue("", "", "")
            wheel_linkage.setData(pickerAdapter!!)
        }
    }

    /**
     * When subjectMap has no entry for chooseId, the previous subject list and subjectId stay as
     * they were. Otherwise subjectId becomes the entry whose name equals subjectName, or the first
     * entry.
     */
    private fun subSelect() {
        if (DataFactory.subjectMap.containsKey(chooseId.toString())) {
            list.clear()
            list.addAll(DataFactory.subjectMap[chooseId.toString()]!!)
            if (list.isNotEmpty()) {
                subjectId = list.firstOrNull { it.subject == subjectName }?.id ?: list[0].id
            }
        }
        if (subjectAdapter == null) {
            subjectAdapter = SubjectQuickAdapter(list)
            // Entries with id -1 are drawn as an add-style button and can't be selected. A click
            // on any other entry moves the highlight by refreshing every cell.
            subjectAdapter?.setOnItemClickListener { adapter, _, position ->
                if (list[position].id != -1) {
                    subjectId = list[position].id
                    subjectName = list[position].subject
                    adapter.notifyDataSetChanged()
                }
            }
            recyclerSubject?.apply {
                adapter = subjectAdapter
            }
        } else {
            subjectAdapter!!.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Renaming the property getter avoids a JVM signature clash with the explicit
         * getGradeDialog function, and Java callers can reach the instance through either one.
         */
        @get:JvmName("gradeDialogInstance")
        val gradeDialog: ChangeSetBottomSheets by lazy {
            ChangeSetBottomSheets()
        }

        fun getGradeDialog() = gradeDialog
    }

    /**
     * Sends the current id list, term, subject and degree as one JSON body. On success it calls
     * the listener with 0 and shows a toast; failures are silently ignored.
     */
    private fun batch_management() {
        val map = HashMap<String, Any>()
        map["wrong_question_id_list"] = wrong_question_id_list
        map["grade_id"] = chooseId
        map["subject_id"] = subjectId
        map["degree"] = degree
        val json = Gson().toJson(map)
        Log.e("objectString", json)
        val requestBody: RequestBody = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.batch_management(requestBody, {
            if (it.success!!) {
                onDialogButtonClickListener?.onClick(0)
                ToastUtils.showShort(Util.getContext().getString(R.string.change_success))
            }
        }, {

        })
    }

    inner class SubjectQuickAdapter(data: MutableList<AllGradeSubjectsEntity>) :
        BaseQuickAdapter<AllGradeSubjectsEntity, BaseViewHolder>(
            R.layout.item_subject,
            data
        ) {

        /**
         * Sets the cell width once, when the holder is created, so rebinding doesn't change it.
         */
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            val itemView = viewHolder.getView<TextView>(R.id.name)
            itemView.layoutParams.width = width
        }

        override fun convert(helper: BaseViewHolder, item: AllGradeSubjectsEntity) {
            val itemView = helper.getView<TextView>(R.id.name)
            // The selected subject gets the selected background and dark text, other subjects get
            // the plain background and grey text. Both read subjectId from the outer dialog at
            // bind time.
            if (item.id != -1) {
                itemView.text = item.subject
                itemView.background =
                    if (this@ChangeSetBottomSheets.subjectId == item.id) this@ChangeSetBottomSheets.weakReferenceContext?.get()!!.getDrawable(
                        R.drawable.shape_sm_item_bg_select
                    ) else this@ChangeSetBottomSheets.weakReferenceContext?.get()!!.getDrawable(
                        R.drawable.shape_sm_item_bg_select_none
                    )
                itemView.setTextColor(
                    Color.parseColor(
                        if (this@ChangeSetBottomSheets.subjectId == item.id) "#333333" else "#8F8F91"
                    )
                )
            } else {
                if (weakReferenceContext != null) {
                    itemView.text = item.subject
                    itemView.background =
                        weakReferenceContext?.get()!!.getDrawable(R.drawable.shape_from_add_btn)
                    itemView.setTextColor(Color.parseColor("#BFBFBF"))
                }
            }
        }
    }

    interface OnDialogButtonClickListener {
        fun onClick(choosId: Int)
    }

    /**
     * Only the first listener is kept. onDestroy clears it on dismiss, so callers need to set it
     * again before each show.
     */
    fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener) {
        if (this.onDialogButtonClickListener == null) {
            this.onDialogButtonClickListener = onDialogButtonClickListener
        }
    }

    /**
     * degree is stored before dialogInit so the radio listener can overwrite it when check changes
     * the selection; subjectName too, so the subject list built there preselects this subject.
     */
    fun show(activity: FragmentActivity, _list: ArrayList<Int>, subjectName: String,degree: Int) {
        this.degree = degree
        this.subjectName = subjectName
        this.dialogInit(activity)
        // Checking a radio button runs the degree listener, so a degree outside 1–3 falls back to
        // radio3 and is stored as 3 whenever the check changes.
        rootView?.findViewById<RadioGroup>(R.id.radio_group_degree)?.check(
            when (degree) {
                1 -> R.id.radio1
                2 -> R.id.radio2
                3 -> R.id.radio3
                else -> R.id.radio3
            }
        )
        // Filled after dialogInit, so the batch request sends exactly the ids passed to this show.
        wrong_question_id_list.clear()
        wrong_question_id_list.addAll(_list)
        baseDialog?.show()
    }

    fun dismiss() {
        baseDialog?.dismiss()
    }

    /**
     * Runs on the activity's ON_DESTROY and on every dialog dismiss, and resets the fields that
     * dialogInit checks so the next show rebuilds the sheet.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Removing the observer stops grade updates from reaching the observer, which dereferences
        // rootView, after rootView is cleared below.
        DataFactory.gradeArray.removeObserver(observer)
        isInit = false
        weakReferenceContext?.clear()
        weakReferenceContext = null
        onDialogButtonClickListener?.let {
            onDialogButtonClickListener = null
        }
        // Clearing the dismiss listener before calling dismiss stops this method from being
        // entered again through the listener.
        baseDialog?.setOnDismissListener(null)
        baseDialog?.dismiss()
        baseDialog = null
        rootView = null
        subjectAdapter = null
    }
}
