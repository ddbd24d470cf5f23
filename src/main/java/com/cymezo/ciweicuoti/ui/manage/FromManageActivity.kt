/*
 * Lets the user edit their list of wrong-question sources and save it to the server. The LiveData
 * observer in initData loads the current sources into previewData and records their ids in
 * original. The add and tap-to-remove handlers then edit previewData in place, and the adapter
 * shows it as wrapping chips. On save, postWrongScr sends the original ids together with the
 * edited list. previewData is the one list shared by the adapter, both edit handlers and the save
 * request.
 */
package com.cymezo.ciweicuoti.ui.manage

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.WrongSourceEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.ui.print.PrintSpacesItemDecoration
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_frommanage.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class FromManageActivity : NoModeBeseActivity() {


    override fun initVariableId(): Int {
        return R.layout.activity_frommanage
    }

    private val original: ArrayList<Int> = ArrayList()
    private val newNames: ArrayList<String> = ArrayList()

    override fun initView() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val flexLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        flexLayoutManager.justifyContent = JustifyContent.FLEX_START
        recycler_from.layoutManager = flexLayoutManager
        recycler_from.addItemDecoration(PrintSpacesItemDecoration(1))
        // throttleFirst ignores further taps for 500 ms after an accepted one, so a double tap
        // does not post the list twice. finish is called as soon as postWrongScr returns.
        btn_save.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    postWrongScr()
                    finish()
                }

        back.setOnClickListener {
            finish()
        }

        add_from.setOnClickListener {
            // The new source has no server id yet: postWrongScr sends it by name.
            FromSetBottomSheets.fromSetDialog.show(this, "请输入来源名称", 5) { name ->
                previewData.add(WrongSourceEntity(-1, name))
                // The new entry was appended, so its position is size - 1. The list is made
                // visible here because an empty initial load hides it.
                recycler_from.adapter?.notifyItemInserted(previewData.size - 1)
                recycler_from.visibility = View.VISIBLE
                FromSetBottomSheets.fromSetDialog.dismiss()
            }
        }
    }

    override fun initData() {
        DataFactory.getWrongSource_2()
        // Every emission clears previewData, which throws away unsaved edits. It then builds a
        // fresh adapter over the same list. The reload after a successful save triggers this
        // observer again.
        DataFactory.wrongSource.observe(this@FromManageActivity, Observer<ArrayList<WrongSourceEntity>> {
            previewData.clear()
            previewData.addAll(it)
            val adapter = FromQuickAdapter(previewData)
            // Tapping an item removes it from the pending list
            adapter.setOnItemClickListener { adapter, view, position ->
                previewData.removeAt(position)
                adapter.notifyItemRemoved(position)
            }

            recycler_from.adapter = adapter
            // original is only reset on a non-empty result, so an empty emission keeps any
            // previously recorded ids.
            if (it.isNotEmpty()) {
                recycler_from.visibility = View.VISIBLE
                original.clear()
                it.forEach {
                    original.add(it.id)
                }
            } else {
                recycler_from.visibility = View.GONE
            }
        })
    }

    /**
     * Entries with id -1 come from the add dialog, and postWrongScr tells new entries from
     * existing ones by id >= 0.
     */
    private val previewData = ArrayList<WrongSourceEntity>()

    fun postWrongScr() {
        // Existing sources are sent by id, newly added ones by name
        val new = ArrayList<Any>()
        previewData.forEach {
            if (it.id >= 0) {
                new.add(it.id)
            } else {
                new.add(it.name)
            }
        }
        val params: MutableMap<String, Any> = HashMap()

        // Example: if ids [3, 5] were loaded, then 5 was removed and "Book" added, the body is
        // {"original":[3,5],"new":[3,"Book"]}.
        params["original"] = original
        params["new"] = new

        val body = Gson().toJson(params).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.updateWrongSource(body, { it1 ->
            if (it1.success!!) {  //请求成功
                DataFactory.getWrongSource_2()
            } else if (it1.error_code == 402) {
                BaseTipBottomSheets.getTipsDialog().show(getString(R.string.tips_title), it1.error_message!!, true, null, getString(R.string.go_open), object : BaseTipBottomSheets.OnDialogButtonClickListener {
                    override fun onClick() {
                        BaseTipBottomSheets.getTipsDialog().dismiss()
                        //  跳转Vip页面
                        startActivity(Intent(this@FromManageActivity, VipShopActivity::class.java))
                    }

                    override fun onCancel() {

                    }
                })
            } else if (it1.error_code == 403) {
                ToastUtils.showLong(it1.error_message)
            }
        }, {
            // This lambda is the request's failure callback, and it only shows a retry toast;
            // nothing is queued for a later attempt.
            ToastUtils.showLong("来源保存失败，请检查网络后重试")
        })
    }

    /**
     * inner only matters for access to the activity; each chip binds just the entry's name.
     */
    inner class FromQuickAdapter(from: ArrayList<WrongSourceEntity>) : BaseQuickAdapter<WrongSourceEntity, BaseViewHolder>(R.layout.item_fromtab, from) {
        override fun convert(helper: BaseViewHolder, item: WrongSourceEntity) {
            helper.getView<TextView>(R.id.name).text = item.name
        }

    }
}
