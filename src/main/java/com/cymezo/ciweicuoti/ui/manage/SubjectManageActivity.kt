/*
 * Lets the user move subjects between a selected grid and an unselected grid, and sends the result
 * to the server. Every emission of DataFactory.subjectInfo refills both lists and builds two
 * SubjectQuickAdapter instances over those same lists, so click handlers change the lists and then
 * notify the adapters. The unselected entry whose id is -1 does not move when tapped; it opens a
 * dialog, and a custom name is posted at once through postSubject. Save posts the old and new
 * selected ids and closes the screen; each successful request calls DataFactory.getSubject.
 */
package com.cymezo.ciweicuoti.ui.manage

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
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
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.ui.manage.viewmodel.SubjectViewModel
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_subjectmanage.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hosts the two subject grids and builds the requests that save subject changes.
 */
class SubjectManageActivity : NoModeBeseActivity() {

    /**
     * 已选择的科目列表
     */
    private val selectData: ArrayList<SubjectEntity> = ArrayList()

    /**
     * 可选择的科目列表
     */
    private val unSelectData: ArrayList<SubjectEntity> = ArrayList()

    /**
     * Pixel width of each grid cell, set in initView and applied when each item view holder is
     * created.
     */
    private var width = 0
    private val model: SubjectViewModel by viewModels()

    override fun initVariableId(): Int {
        return R.layout.activity_subjectmanage
    }


    override fun initView() {
        // Splits the screen width, less 96dp, across the four grid columns; if the screen is
        // 1080px and dp2Px(96) returns 288, each cell is (1080 - 288) / 4 = 198px.
        width = (DeviceUtils.getScreenWidth(this) - Util.dp2Px(96)) / 4
        tv_1.paint.isFakeBoldText = true
        tv_2.paint.isFakeBoldText = true
        recycler_subject.layoutManager = GridLayoutManager(this, 4)
        recycler_subject.addItemDecoration(SmSpacesItemDecoration())
        recycler_subject_none.layoutManager = GridLayoutManager(this, 4)
        recycler_subject_none.addItemDecoration(SmSpacesItemDecoration())
        // throttleFirst ignores further taps within 500 ms, so a double tap sends one save
        // request.
        btn_save.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.clickEvent("getString(R.string.subject_manage)-保存-点击", null)
            // An empty name makes postSubject send the selection change rather than create a new
            // subject; finish() runs straight away and does not wait for the response.
            postSubject("")
            finish()
        }
        back.setOnClickListener {
            finish()
        }
    }


    /**
     * 已选/未选-科目适配器
     */
    inner class SubjectQuickAdapter(list: List<SubjectEntity>, var model: Int) :
        BaseQuickAdapter<SubjectEntity, BaseViewHolder>(R.layout.item_subject, list) {

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            viewHolder.getView<TextView>(R.id.name).layoutParams.width = width
        }


        override fun convert(helper: BaseViewHolder, item: SubjectEntity) {
            helper.getView<TextView>(R.id.name).apply {
                // An id of -1 marks the add-custom-subject entry, which always uses the add-button
                // background and grey text, whichever list it is in.
                if (item.id != -1) {
                    text = item.name
                    background =
                        if (model == 1) getDrawable(R.drawable.shape_sm_item_bg_select)
                        else getDrawable(
                            R.drawable.shape_sm_item_bg_select_none
                        )
                    setTextColor(
                        if (model == 1) Color.parseColor("#333333")
                        else Color.parseColor("#BFBFBF")
                    )
                } else {
                    text = item.name
                    background = getDrawable(R.drawable.shape_from_add_btn)
                    setTextColor(Color.parseColor("#BFBFBF"))
                }
            }

        }
    }

    override fun initData() {
        // Null values are ignored; each non-null value discards any local moves that have not been
        // saved and rebuilds both adapters.
        DataFactory.subjectInfo.observe(this, {
            if (it == null) {
                return@observe
            }
            if (it.selected.isEmpty()) {
                recycler_subject.visibility = View.GONE
            }
            selectData.clear()
            selectData.addAll(it.selected)
            unSelectData.clear()
            unSelectData.addAll(it.unselected)
            recycler_subject.apply {
                adapter = SubjectQuickAdapter(selectData, 1).apply {
                    setOnItemClickListener { adapter, _, position ->
                        unSelectData.add(unSelectData.size - 1, selectData[position])
                        recycler_subject_none.adapter?.notifyDataSetChanged()
                        selectData.removeAt(position)
                        adapter.notifyDataSetChanged()
                        if (selectData.isEmpty()) {
                            recycler_subject.visibility = View.GONE
                        }
                    }
                }
            }
            recycler_subject_none.apply {
                adapter = SubjectQuickAdapter(unSelectData, 0).apply {
                    setOnItemClickListener { adapter, _, position ->
                        if (unSelectData[position].id != -1) {
                            selectData.add(unSelectData[position])
                            recycler_subject.adapter?.notifyDataSetChanged()
                            unSelectData.removeAt(position)
                            adapter.notifyDataSetChanged()
                            if (selectData.isNotEmpty() && recycler_subject.visibility == View.GONE) {
                                recycler_subject.visibility = View.VISIBLE
                            }
                        } else {
                            // 自定义
                            StatisticsSdk.clickEvent("getString(R.string.subject_manage)-自定义-点击", null)
                            FromSetBottomSheets.fromSetDialog.show(this@SubjectManageActivity,
                                "请输入科目名称", 5,
                                object : FromSetBottomSheets.OnDialogButtonClickListener {
                                    override fun onClick(string: String) {
                                        // The duplicate check compares the exact name against the
                                        // lists in this emission, not against the local lists
                                        // after moves.
                                        if (it.unselected.any { it.name == string } || it.selected.any { it.name == string }){
                                            ToastUtils.showShort("请勿添加重复科目！")
                                        }else{
                                            // The dialog is dismissed only after a name that does
                                            // not duplicate an existing one has been sent.
                                            postSubject(string)
                                            FromSetBottomSheets.fromSetDialog.dismiss()
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * With an empty name, sends the ids selected in the last loaded data and the ids in selectData
     * now. With a non-empty name, sends only that name as a new subject.
     */
    fun postSubject(name: String) {
        val original: MutableList<Int> = ArrayList()
        val action: MutableList<Int> = ArrayList()
        // If no data has loaded yet, original stays an empty list.
        DataFactory.subjectInfo.value?.selected?.forEach {
            original.add(it.id)
        }
        selectData.forEach {
            action.add(it.id)
        }
        val maps: MutableMap<String, Any> = HashMap()
        if (name.isEmpty()) {
            maps["original"] = original
            // If the loaded selection was [1, 2] and the user removed 2 and added 5, the body
            // holds "original": [1, 2] and "new": [1, 5].
            maps["new"] = action
            val body = Gson().toJson(maps)
            Log.e("new subject", body)
            val requestBody: RequestBody =
                body.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            // On success the subject data is requested again; on failure a long save-error toast
            // is shown.
            HttpFactory.subjectSetting(requestBody, {
                DataFactory.getSubject()
            }, {
                ToastUtils.showLong(getString(R.string.save_error))
            })
        } else {
            maps["name"] = name
            val body = Gson().toJson(maps)
            Log.e("new subject", body)
            val requestBody: RequestBody =
                body.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            HttpFactory.subjectNew(requestBody, {
                DataFactory.getSubject()
            }, {
                ToastUtils.showLong(getString(R.string.save_error))
            })
        }

    }
}
