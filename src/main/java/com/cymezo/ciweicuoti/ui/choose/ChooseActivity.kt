/*
 * Lets the user pick a grade and then a term within it, and sends the chosen term id to the server
 * as the grade. Grades arrive from DataFactory.gradeArray in initData. Tapping a grade refills the
 * termArray list that backs the term grid and preselects that grade's first term. Both adapters
 * read and write the activity's selection fields and redraw every row, so each row's checked state
 * and colour follow gradeIndex or termIndex. Confirming needs a grade, then posts the id, logs a
 * click event and closes the screen. Skipping posts an empty body and closes.
 */
package com.cymezo.ciweicuoti.ui.choose

import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.GradeLocal
import com.cymezo.ciweicuoti.entity.TermEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_choose.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class ChooseActivity : NoModeBeseActivity() {

    private val model: ChooseViewModel by viewModels()

    /**
     * -1 means no grade has been picked yet, and the confirm button refuses to continue while it
     * stays at -1.
     */
    private var gradeIndex = -1
    private var termIndex = 0

    /**
     * The term adapter holds this same list instance, so clearing and refilling it here changes
     * what the term grid shows.
     */
    private val termArray = ArrayList<TermEntity>()
    private var tvGrade = ""
    private var tvType = ""
    /**
     * Id sent as grade_id. Picking a grade sets it to that grade's first term, and tapping a term
     * replaces it.
     */
    private var chooseId = 0



    /**
     * Cell width in pixels for both grids: the screen width minus 96dp, split four ways. For
     * example, if dp2Px(96) gives 288 on a 1080px screen, each cell is 198px.
     */
    private var width = 0

    override fun initView() {
        width = (DeviceUtils.getScreenWidth(this) - Util.dp2Px(96)) / 4
        SPUtils.getInstance().put("isFirstLogin", true)
        recycler_term.layoutManager = GridLayoutManager(this, 4)
        recycler_term.addItemDecoration(GradeSpacesItemDecoration(4))
        tv_title.paint.isFakeBoldText=true
        tv_grade.paint.isFakeBoldText=true
        recycler_grade.addItemDecoration(GradeSpacesItemDecoration(4))
        recycler_grade.layoutManager = GridLayoutManager(this, 4)

        val termAdapter = TermQuickAdapter(termArray)
        recycler_term.adapter = termAdapter

        // Skipping posts type 1, so the body is an empty JSON object, and the screen closes
        // without waiting for the reply.
        textView.setOnClickListener {
            post(1)
            StatisticsSdk.clickEvent("选择学习阶段-跳过-点击", null)
            finish()
        }
        // throttleFirst ignores taps for 500 ms after an accepted one, so a double tap sends one
        // request.
        btn_ok.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (gradeIndex == -1) {
                ToastUtils.showShort(getString(R.string.choose_grade))
                return@subscribe
            }
            post(0)
            StatisticsSdk.clickEvent(
                "选择学习阶段-阶段-分类-选好了-点击",
                arrayOf(
                    tvGrade,
                    tvType,
                    "",
                    ""
                )
            )
            finish()
        }
    }

    // type 0 sends the chosen grade, any other type sends an empty object
    private fun post(type: Int) {
        // With type 0 the body becomes {"grade_id": chooseId}; otherwise it is {}.
        val map = HashMap<String, Int>()
        if (type == 0) {
            map["grade_id"] = chooseId
        }
        val objectString = Gson().toJson(map)
        val body = objectString.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        // Only a true success flag calls DataFactory.loginSuccess, and any failure shows a toast.
        HttpFactory.setGrade(body, {
            if (it.success!!) {
                DataFactory.loginSuccess()
            }
        }, {
            ToastUtils.showShort(getString(R.string.set_error))
        })
    }

    override fun initVariableId() = R.layout.activity_choose


    override fun initData() {
        // Each emission builds a fresh adapter, replacing the whole grade grid rather than
        // updating rows.
        DataFactory.gradeArray.observe(this) {
            val adapter = GradeQuickAdapter(it)
            recycler_grade.adapter = adapter
        }
    }

    inner class GradeQuickAdapter(list: ArrayList<GradeLocal>) :
        BaseQuickAdapter<GradeLocal, BaseViewHolder>(R.layout.grade_choose_item, list) {
        override fun onItemViewHolderCreated(
            viewHolder: BaseViewHolder,
            viewType: Int
        ) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            // A fixed width lets four cells share each row of the grid.
            viewHolder.getView<RadioButton>(R.id.radioButton).layoutParams.width = width
        }

        override fun convert(helper: BaseViewHolder, item: GradeLocal) {
            helper.getView<RadioButton>(R.id.radioButton).run {
                text = item.grade
                setTextColor(
                    Color.parseColor(
                        if (gradeIndex == helper.adapterPosition) "#333333" else
                            "#8F8F91"
                    )
                )
                // Checked state and colour are reset on every bind because row views are reused.
                isChecked = gradeIndex == helper.adapterPosition
                setOnClickListener {
                    // adapterPosition is read when the tap happens, not when the row was bound.
                    gradeIndex = helper.adapterPosition
                    tvGrade = item.grade
                    notifyDataSetChanged()
                    // The term section stays hidden until the first grade is picked.
                    if (lin_semester.visibility == View.GONE)
                        lin_semester.visibility = View.VISIBLE
                    if (recycler_term.adapter != null && recycler_term.adapter is TermQuickAdapter) {
                        termArray.clear()
                        termArray.addAll(item.term)
                        // Changing grade resets the term choice to the first position and its id,
                        // so a term from the old grade is never sent.
                        termIndex = 0
                        chooseId = item.term[0].id
                        (recycler_term.adapter)!!.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    inner class TermQuickAdapter(list: ArrayList<TermEntity>) :
        BaseQuickAdapter<TermEntity, BaseViewHolder>(R.layout.grade_choose_item, list) {
        override fun onItemViewHolderCreated(
            viewHolder: BaseViewHolder,
            viewType: Int
        ) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            viewHolder.getView<RadioButton>(R.id.radioButton).layoutParams.width = width
        }

        override fun convert(helper: BaseViewHolder, item: TermEntity) {
            helper.getView<RadioButton>(R.id.radioButton).run {
                text = item.term
                setTextColor(
                    Color.parseColor(
                        if (termIndex == helper.adapterPosition)
                            "#333333" else "#8F8F91"
                    )
                )
                isChecked = (termIndex == helper.adapterPosition)
                setOnClickListener {
                    tvType = item.term
                    chooseId = item.id
                    termIndex = helper.adapterPosition
                    notifyDataSetChanged()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the list shared with the term adapter when the screen is destroyed.
        termArray.clear()
    }
}
