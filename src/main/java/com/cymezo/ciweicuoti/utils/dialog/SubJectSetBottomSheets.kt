/*
 * Shows one shared bottom-sheet dialog that lists the unselected subjects from
 * DataFactory.subjectInfo in a four-column grid, lets the user highlight one, and passes its id to
 * a registered listener when the confirm button is pressed. The dialog, its view and grid are
 * built on the first show(activity), which also registers this object as an observer of that
 * activity's lifecycle and as a permanent observer of subjectInfo. Each emission of subjectInfo
 * refills the shared list and refreshes the adapter. Tapping the entry with id -1 opens the name
 * input sheet, and a name that is not already present is posted to the server, after which
 * DataFactory.getSubject() is called. On the activity's ON_DESTROY everything built is released,
 * so the next show rebuilds it for the new activity.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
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
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.entity.SubjectSoN
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.utils.SpacesRightItemDecoration
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class SubJectSetBottomSheets private constructor() : LifecycleObserver {

    /**
     * A single instance per process, created on first access; the getter is renamed on the JVM so
     * it does not clash with the explicit getSubjectDialog(), which returns the same object.
     */
    companion object {
        @get:JvmName("subjectDialog")
        val SubjectDialog: SubJectSetBottomSheets by lazy {
            SubJectSetBottomSheets()
        }
        fun getSubjectDialog() = SubjectDialog
    }

    private var isInit = false
    private var subjectId = -1 // -1 表示未选择
    private var rootView: View? = null

    private var baseDialog: BottomSheetDialog? = null

    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    private var subjectAdapter: SubjectQuickAdapter? = null

    private var recyclerSubject: RecyclerView? = null

    private var weakReferenceContext: WeakReference<FragmentActivity>? = null

    /**
     * Pixel width of each grid cell, computed once per build in dialogInit and applied to every
     * item's name view.
     */
    private var width = 0
    /**
     * Backing list handed to the adapter, so the observer clears and refills this same object
     * rather than replacing it.
     */
    var list = ArrayList<SubjectEntity>()

    private fun dialogInit(context: FragmentActivity) {
        if (!isInit) {
            context.lifecycle.addObserver(this)
            // The build below runs only while no activity is held; onDestroy nulls this reference,
            // so each new activity gets a fresh dialog, view and grid.
            if (weakReferenceContext == null) {
                weakReferenceContext = WeakReference(context)
                if (baseDialog == null) {
                    // Screen width minus 96dp of margins, split over four columns: with a 1080 px
                    // screen and dp2Px(96) returning 288, each cell is (1080 - 288) / 4 = 198 px.
                    width = (DeviceUtils.getScreenWidth(weakReferenceContext!!.get()!!) - Util.dp2Px(96)) / 4
                    baseDialog = BottomSheetDialog(weakReferenceContext!!.get()!!).apply {
                        setCancelable(false)
                        // 响应点击外层时，关闭弹窗
                        setCanceledOnTouchOutside(true)
                        // Keeps the sheet from being resized or pushed when a soft keyboard opens.
                        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    }
                    rootView = LayoutInflater.from(weakReferenceContext!!.get()!!).inflate(R.layout.dialog_subject, null)
                    baseDialog!!.apply {
                        setContentView(rootView!!)
                        // Clears the bottom-sheet container's default background so only the
                        // inflated layout's own background is drawn.
                        window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
                    }

                    rootView!!.findViewById<Button>(R.id.btn_ok).let {
                        // Taps within 500 ms of an accepted one are dropped. With a listener and a
                        // chosen subject the id is passed on and the dialog stays open for the
                        // caller to close; otherwise the button just dismisses.
                        it.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                            if (onDialogButtonClickListener != null && subjectId != -1) {
                                onDialogButtonClickListener!!.onClick(subjectId)
                            } else baseDialog!!.dismiss()
                        }
                    }


                    recyclerSubject = rootView!!.findViewById(R.id.recycler_subject)
                    recyclerSubject?.let {
                        it.layoutManager =
                            GridLayoutManager(weakReferenceContext?.get()!!, 4)
                    }
                    recyclerSubject?.addItemDecoration(SpacesRightItemDecoration(4, 10))


                    // observeForever is not tied to any lifecycle, so onDestroy must remove it. If
                    // subjectInfo already holds a value, LiveData delivers it at once and the grid
                    // fills immediately.
                    DataFactory.subjectInfo.observeForever(
                        observer
                    )
                }
            }
        }
    }

    private val observer = Observer<SubjectSoN> {
        // An empty unselected list, or none at all (null after a failed load or a logout), is
        // ignored and the previous items stay on screen.
        if (it?.unselected.isNullOrEmpty()) return@Observer
        // Mutating the adapter's backing list in place means a refresh is enough once the adapter
        // exists.
        list.clear()
        list.addAll(it.unselected)
        if (subjectAdapter == null) {
            // The adapter and its click handling are created on the first non-empty emission only;
            // later emissions just refresh it.
            subjectAdapter = SubjectQuickAdapter(list).apply {
                setOnItemClickListener { adapter, _, position ->
                    when (list[position].id) {
                        -1 -> {
                            // Id -1 marks the custom-entry cell, which opens the name input sheet
                            // instead of selecting.
                            if (weakReferenceContext != null) {
                                StatisticsSdk.clickEvent("请添加科目-自定义-点击", null)
                                FromSetBottomSheets.getFromSetDialog().show(
                                    weakReferenceContext?.get()!!,
                                    Util.context.getString(R.string.input_subject),
                                    5,
                                    object :
                                        FromSetBottomSheets.OnDialogButtonClickListener {
                                        override fun onClick(string: String) {
                                            StatisticsSdk.clickEvent(
                                                "请输入科目名称-输入内容-确定-点击",
                                                arrayOf(string, "", "", "")
                                            )
                                            // 使用科目去重
                                            val exists = list.any { item -> item.name == string } ||
                                                    DataFactory.subjectInfo.value?.selected?.any { item -> item.name == string } == true
                                            // The check is an exact, case-sensitive comparison
                                            // against both the unselected list and the selected
                                            // list of the current subjectInfo value; only a new
                                            // name is posted and closes the input sheet.
                                            if (!exists) {
                                                postSubject(string)
                                                FromSetBottomSheets.getFromSetDialog().dismiss()
                                            } else ToastUtils.showShort(
                                                Util.context.getString(R.string.subject_input_err)
                                            )

                                        }
                                    })
                            }
                        }
                        else -> {
                            // Selecting stores the id but calls no listener; it is only reported
                            // when the confirm button is pressed.
                            this@SubJectSetBottomSheets.subjectId = list[position].id
                            // All cells are redrawn so the previously highlighted cell loses its
                            // selected style.
                            adapter.notifyDataSetChanged()
                        }
                    }
                }


            }
            recyclerSubject?.adapter = subjectAdapter
        } else subjectAdapter!!.notifyDataSetChanged()

    }

    /**
     * 添加科目
     */
    fun postSubject(name: String) {
        val map = HashMap<String, String>()
        map["name"] = name
        // For a name "物理" the body is {"name":"物理"}.
        val json = Gson().toJson(map)
        Log.e("new subject", json)
        val requestBody = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        // The grid changes only when subjectInfo next emits to observer; a failure shows a toast
        // and leaves the list unchanged.
        HttpFactory.subjectNew(requestBody, {
            DataFactory.getSubject()
        }, {
            ToastUtils.showShort(Util.getContext().getString(R.string.add_error))
        })
    }

    /**
     * Passing null makes the confirm button only dismiss the dialog.
     */
    fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        this.onDialogButtonClickListener = onDialogButtonClickListener
    }

    interface OnDialogButtonClickListener {
        fun onClick(subId: Int)
    }

    inner class SubjectQuickAdapter(list: MutableList<SubjectEntity>) :
        BaseQuickAdapter<SubjectEntity, BaseViewHolder>(R.layout.item_subject, list) {

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            // Runs once per created holder, so every recycled cell keeps the width computed in
            // dialogInit.
            viewHolder.getView<TextView>(R.id.name).layoutParams.apply {
                width = this@SubJectSetBottomSheets.width
            }

        }

        override fun convert(helper: BaseViewHolder, item: SubjectEntity) {
            helper.getView<TextView>(R.id.name).run {
                // A normal subject uses the selected drawable and dark text only when its id
                // equals subjectId; every other subject gets the unselected drawable and grey
                // text.
                if (item.id != -1) {
                    text = item.name
                    background = weakReferenceContext?.get()!!
                        .getDrawable(
                            if (subjectId == item.id) R.drawable.shape_sm_item_bg_select
                            else R.drawable.shape_sm_item_bg_select_none
                        )
                    setTextColor(if (subjectId == item.id) Color.parseColor("#333333") else Color.parseColor("#BFBFBF"))

                } else if (weakReferenceContext != null) {
                    text = item.name
                    background =
                        weakReferenceContext?.get()!!
                            .getDrawable(R.drawable.shape_sm_item_bg_select_none)
                    setTextColor(Color.parseColor("#BFBFBF"))
                }


            }
        }
    }


    /**
     * dialogInit must come first, since it creates baseDialog on the first call after each
     * destroy.
     */
    fun show(activity: FragmentActivity) {
        dialogInit(activity)
        baseDialog?.show()
    }

    fun dismiss() {
        baseDialog?.dismiss()
    }

    /**
     * Releases the activity-bound objects and the subjectInfo observer; subjectId goes back to -1
     * so no selection carries over to the next activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {

        DataFactory.subjectInfo.removeObserver(observer)
        isInit = false
        weakReferenceContext?.clear()
        weakReferenceContext = null
        onDialogButtonClickListener = null
        baseDialog?.dismiss()
        baseDialog = null
        rootView = null
        subjectAdapter = null
        // list itself is not cleared; the next build recreates the adapter when observer receives
        // a value.
        subjectId = -1
    }


}
