/*
 * Shows a single shared bottom-sheet grade picker with three linked wheels and sends the chosen
 * grade id to the server. show() builds the dialog through dialogInit, which registers a
 * forever-observer on DataFactory.gradeArray that rebuilds the wheel data with per-stage question
 * counts. Moving the wheels updates chooseId, and the throttled OK button runs chooseFuc, which
 * posts grade_id as JSON through HttpFactory.setGrade. Dismissing the dialog or destroying the
 * host activity runs onDestroy, which drops the observer and every view, so the next show() builds
 * everything again.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.AntFortuneLikeProvider
import com.cymezo.ciweicuoti.entity.BaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.GradeLocal
import com.cymezo.ciweicuoti.entity.SubjectSoN
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.ui.view.LinkageWheelLayout
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the only instance is the lazy gradePickerDialog in the companion.
 */
class GradePickerSetBottomSheets private constructor() : LifecycleObserver {

    /**
     * Built by the observer from the stage labels and the grade list; its thirdEntity maps the
     * three wheel positions to a grade id.
     */
    private var pickerAdapter: AntFortuneLikeProvider? = null
    private var baseDialog: BottomSheetDialog? = null
    private var rootView: View? = null
    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null
    private var isInit = false
    private var weakReferenceContext: WeakReference<FragmentActivity>? = null
    /**
     * Labels for the first wheel, one per stage, rebuilt from scratch on each emission of
     * gradeArray.
     */
    private val firstData = ArrayList<String>()
    private var width = 0
    /**
     * Grade id that chooseFuc sends to the server.
     */
    private var chooseId = 0

    /**
     * Reads rootView with !!, so it must only run after dialogInit has inflated the layout.
     */
    private val observer: Observer<ArrayList<GradeLocal>> = Observer { list ->
        val wheelLayout: LinkageWheelLayout = rootView!!.findViewById(R.id.wheel_linkage)
        val counts = arrayListOf(0, 0, 0, 0, 0)
        firstData.clear()
        firstData.add("小学")
        firstData.add("初中")
        firstData.add("高中")
        firstData.add("成人")
        firstData.add("其他")
        // Sum question counts per stage: grades 0-5, 6-8, 9-11, then 12 and 13
        list.forEachIndexed { index, gradeLocal ->
            if (index < 6) gradeLocal.term.forEach { counts[0] += it.count }
            if (index in 6..8) gradeLocal.term.forEach { counts[1] += it.count }
            if (index in 9..11) gradeLocal.term.forEach { counts[2] += it.count }
            if (index == 12) gradeLocal.term.forEach { counts[3] += it.count }
            if (index == 13) gradeLocal.term.forEach { counts[4] += it.count }
        }
        // Only stages with questions get a count suffix: if counts[1] is 12, the second label
        // becomes firstData[1] + "(12题)", while a stage with 0 keeps its bare label.
        counts.forEachIndexed { index, c ->
            if (c > 0) firstData[index] = firstData[index] + "($c" + "题)"
        }
        pickerAdapter = AntFortuneLikeProvider(firstData, list)
        // The wheel opens on the user's grade, so OK without a move keeps that grade.
        DataFactory.userInfo.value?.let { chooseId = it.selected_grade }
        wheelLayout.setDefaultValue("", "", "")
        wheelLayout.setData(pickerAdapter!!)
    }


    private fun dialogInit(context: FragmentActivity) {
        if (!isInit) {
            context.lifecycle.addObserver(this)
            // Builds only when no context is held; onDestroy resets this to null, so a later
            // show() rebuilds the dialog.
            if (weakReferenceContext == null) {
                weakReferenceContext = WeakReference(context)
                width =
                    (DeviceUtils.getScreenWidth(weakReferenceContext!!.get()!!) - Util.dp2Px(96)) / 3

                if (baseDialog == null) {
                    baseDialog =
                        BottomSheetDialog(weakReferenceContext!!.get()!!)
                    // Every dismissal tears the picker down through onDestroy, so each show after
                    // a dismiss gets a fresh dialog, view and observer.
                    baseDialog!!.setOnDismissListener {
                        onDestroy()
                    }
                    baseDialog!!.setCancelable(false)
                    baseDialog!!.setCanceledOnTouchOutside(true)
                    val window = baseDialog!!.window
                    window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    rootView = LayoutInflater.from(weakReferenceContext!!.get()!!)
                        .inflate(R.layout.dialog_grade_picker, null)
                    baseDialog!!.setContentView(rootView!!)
                    // Clears the sheet container's background so the inflated layout's own
                    // background is what shows.
                    baseDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)
                        .setBackgroundResource(android.R.color.transparent)
                    // Registered only after rootView is inflated, because observeForever calls the
                    // observer at once when gradeArray already holds a value, and the observer
                    // dereferences rootView.
                    DataFactory.gradeArray.observeForever(observer)
                    val wheelLayout: LinkageWheelLayout = rootView!!.findViewById(R.id.wheel_linkage)
                    // chooseId follows the wheels once they move; before that it holds the user's
                    // grade (set in the observer).
                    wheelLayout.setOnLinkageSelectedListener { _, _, _ ->
                        pickerAdapter?.thirdEntity?.let { datas ->
                            chooseId =
                                datas[wheelLayout.firstWheelView.currentPosition]!![wheelLayout.secondWheelView.currentPosition]!![wheelLayout.thirdWheelView.currentPosition].id

                        }


                    }
                    // throttleFirst lets one click through per 350 ms, so a double tap sends a
                    // single setGrade request.
                    rootView!!.findViewById<Button>(R.id.btn_ok).clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                        chooseFuc()
                    }
                }
            }
        }
    }

    private fun chooseFuc() {
        // Taken before the request, so it reflects the old grade's subject data: true only when
        // some selected subject has a count above 0.
        val hasChoose =
            DataFactory.subjectInfo.value != null && (DataFactory.subjectInfo.value as SubjectSoN).selected.any { it.count > 0 }
        GradeSetBottomSheets.gradeDialog.dismiss()
        val map =
            hashMapOf("grade_id" to this.chooseId)
        // With chooseId 7 the body is {"grade_id":7}.
        val strEntity = Gson().toJson(map).toString()
        val body = strEntity.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.setGrade(
            body, { bean: BaseBean? ->
                if (bean!!.success!!) {
                    // After the server accepts, user info and subjects are reloaded so the new
                    // grade shows up elsewhere.
                    DataFactory.getUserInfo_2()
                    DataFactory.getSubject()
                    // The tip appears only if the old grade had questions and the activity behind
                    // the weak reference is still alive.
                    if (hasChoose && weakReferenceContext?.get()?.getString(R.string.tips_title) != null) {
                        BaseTipBottomSheets.tipsDialog.show(
                            weakReferenceContext!!.get()!!.getString(R.string.tips_title),
                            "切换年级成功！若查看原年级错题，切换回原年级即可！", false,
                            null,
                            "知道了", null
                        )
                    }
                } else {
                    ToastUtils.showShort("年级设置失败")
                }
                // The picker closes whether or not the server accepted; this dismissal also runs
                // onDestroy.
                gradePickerDialog.dismiss()

            }, {
                ToastUtils.showShort("年级设置失败")
                gradePickerDialog.dismiss()
            })
    }


    /**
     * Keeps only the first listener; later calls are ignored until onDestroy clears it.
     */
    fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener) {
        if (this.onDialogButtonClickListener == null) {
            this.onDialogButtonClickListener = onDialogButtonClickListener
        }
    }

    fun show(activity: FragmentActivity) {
        dialogInit(activity)
        if (baseDialog != null) {
            baseDialog!!.show()
        }
    }

    fun dismiss() {
        if (baseDialog != null) {
            baseDialog!!.dismiss()
        }
    }

    /**
     * Runs on the host's ON_DESTROY and on every dialog dismissal.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        DataFactory.gradeArray.removeObserver(observer)
        isInit = false
        if (weakReferenceContext != null) {
            weakReferenceContext!!.clear()
        }
        weakReferenceContext = null
        onDialogButtonClickListener = null
        pickerAdapter = null
        // The dismiss listener is removed first so the dismiss below does not call onDestroy
        // again.
        baseDialog?.setOnDismissListener(null)
        baseDialog?.dismiss()
        baseDialog = null
        rootView = null
    }

    interface OnDialogButtonClickListener {
        fun onClick(choosId: Int)
    }

    companion object {

        /**
         * Renames the property's Java getter so it does not clash with getGradePickerDialog()
         * declared below.
         */
        @get:JvmName("gradePickerDialogInstance")
        val gradePickerDialog: GradePickerSetBottomSheets by lazy {
            GradePickerSetBottomSheets()
        }

        fun getGradePickerDialog() = gradePickerDialog

    }
}
