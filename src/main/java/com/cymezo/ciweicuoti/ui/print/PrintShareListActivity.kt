/*
 * Shows the user's shared records in a list and lets them open, share, select and delete them.
 * reloadRecord fetches the records into the shared list. It creates the adapter on the first
 * successful load and only notifies it after that. Each row reads is_gone and checkArray whenever
 * it is bound, so the header toggle, the check-all box and item taps change those two fields and
 * then call notifyDataSetChanged. Deletion sends the ids in checkArray as JSON and reloads the
 * list when the server reports success.
 */
package com.cymezo.ciweicuoti.ui.print

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.entity.ShareListEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PrintShareListActivity : NoModeBeseActivity() {
    private var progressDialog: Dialog? = null
    private val list = ArrayList<ShareListEntity>()
    /**
     * True while selection mode is off: row checkboxes and the bottom bar are hidden, and tapping
     * a row opens the record instead of selecting it.
     */
    private var is_gone = true

    /**
     * Ids of the selected records. Toggling selection mode and a successful delete both empty it,
     * so it holds only the current selection.
     */
    val checkArray = ArrayList<String>()
    var currentDateTimeString = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    override fun initVariableId(): Int {
        return R.layout.activity_share_list
    }

    override fun initView() {
        reloadRecord()
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.select).setOnClickListener {
            // Flipping the mode also clears the selection, so each time selection mode is entered
            // it starts with nothing ticked.
            is_gone = !is_gone
            if (is_gone)
                findViewById<TextView>(R.id.select).text = getString(R.string.choose)
            else
                findViewById<TextView>(R.id.select).text = getString(R.string.over)
            checkArray.clear()
            findViewById<RelativeLayout>(R.id.relativeLayout3).visibility =
                if (is_gone) View.GONE else View.VISIBLE
            // The adapter is null until the first successful load returns, and the safe call skips
            // the refresh in that case.
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }
    }

    fun reloadRecord() {
        HttpFactory.shareList({
            if (it.success!!) {
                list.clear()
                list.addAll(it.data)
                // The adapter wraps this same list instance, so later loads clear and refill it in
                // place and only need a notify.
                if (findViewById<RecyclerView>(R.id.recyclerView).adapter != null) {
                    findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                } else {
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = QuickAdapter(list).apply {
                        this.setOnItemClickListener { _, _, position ->
                            if (!is_gone) {
                                // Tapping a row toggles its id, for example ticking all three of
                                // three records brings checkArray to size 3 and checkChange then
                                // ticks check-all.
                                if (checkArray.contains(list[position].id))
                                    checkArray.remove(list[position].id)
                                else
                                    checkArray.add(list[position].id)
                                checkChange()
                                notifyDataSetChanged()
                            } else {
                                // Outside selection mode the tap is logged and opens
                                // PrintSelectActivity with that record's question list and title.
                                StatisticsSdk.submitAppEventTracking("Review_share","Click_question",list[position].id)
                                PrintSelectActivity.startPrintSelectActivity(
                                    this@PrintShareListActivity,
                                    true,
                                    -1,
                                    list[position].question_list,
                                    list[position].title,
                                    true
                                )
                            }
                        }
                    }
                }
                // The empty view also shows when the server reports failure or the request errors,
                // and in those cases the previous list contents stay untouched.
                if (list.isEmpty())
                    findViewById<LinearLayout>(R.id.emp_layout).visibility = View.VISIBLE
                else
                    findViewById<LinearLayout>(R.id.emp_layout).visibility = View.GONE
            } else
                findViewById<LinearLayout>(R.id.emp_layout).visibility = View.VISIBLE
        }, {
            findViewById<LinearLayout>(R.id.emp_layout).visibility = View.VISIBLE
            ToastUtils.showShort(getString(R.string.no_net))
        })
    }

    fun checkChange() {
        // Compares only the counts. An empty list with nothing selected gives 0 == 0, so the box
        // is ticked.
        findViewById<CheckBox>(R.id.check_all).isChecked = list.size == checkArray.size
    }

    override fun initData() {
        // Only the first click in each 350 ms window is handled. By the time the click is emitted
        // the box has already flipped, so a checked box means every id gets selected.
        findViewById<CheckBox>(R.id.check_all).clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                if (findViewById<CheckBox>(R.id.check_all).isChecked) {
                    checkArray.clear()
                    list.forEach { item ->
                        checkArray.add(item.id)
                    }
                } else
                    checkArray.clear()
                findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            }

        findViewById<Button>(R.id.delete).clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
            // Confirms first. On yes, the selection is sent as a JSON object whose delete_list key
            // holds the selected ids, sent exactly as they are.
            BaseTipBottomSheets.getTipsDialog().show(
                this@PrintShareListActivity.getString(R.string.tips_title),
                this@PrintShareListActivity.getString(R.string.is_delete_share),
                true,
                this@PrintShareListActivity.getString(R.string.cancel),
                this@PrintShareListActivity.getString(R.string.yes), object : BaseTipBottomSheets.OnDialogButtonClickListener {
                    override fun onClick() {
                        val map: MutableMap<String, Any> = HashMap()
                        map["delete_list"] = checkArray
                        val strEntity: String = Gson().toJson(map)
                        val body: RequestBody =
                            strEntity.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
                        HttpFactory.shareDelete(body, {
                            if (it.success!!) {
                                // After a confirmed delete the list is reloaded and the selection
                                // and check-all box are reset. A failed request only shows the
                                // no-network toast.
                                reloadRecord()
                                checkArray.clear()
                                findViewById<CheckBox>(R.id.check_all).isChecked = false
                            }
                        }, {
                            ToastUtils.showShort(this@PrintShareListActivity.getString(R.string.no_net))
                        })
                        // The dialog closes as soon as the request is started, without waiting for
                        // its result.
                        BaseTipBottomSheets.getTipsDialog()?.dismiss()
                    }

                    override fun onCancel() {
                        BaseTipBottomSheets.getTipsDialog()?.dismiss()
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    inner class QuickAdapter(list: ArrayList<ShareListEntity>) :
        BaseQuickAdapter<ShareListEntity, BaseViewHolder>(
            R.layout.item_share_list,
            list
        ) {
        /**
         * Runs on every bind. Along with the text it subscribes a throttled click handler on the
         * share button, which logs the click and shares a link built from SHARE_WQ_URL plus the
         * record id.
         */
        override fun convert(helper: BaseViewHolder, item: ShareListEntity) {
            helper.getView<TextView>(R.id.title).text = item.title
            helper.getView<TextView>(R.id.date).text = item.create_time
            val observable =
                helper.getView<View>(R.id.btn_to_share).clicks()
                    .throttleFirst(350, TimeUnit.MILLISECONDS)
            observable.subscribe {
                StatisticsSdk.submitAppEventTracking("Review_share","Click_share",item.id)
                ShareSetBottomSheets.getShareDialog().webShare(
                    this@PrintShareListActivity,
                    ActivitySharebean(item.title,"",Constants.photo_url,Constants.SHARE_WQ_URL+item.id)
                )
            }

            // Checkbox visibility follows is_gone and the tick follows checkArray, so
            // notifyDataSetChanged is how changes to either reach the visible rows.
            if (!is_gone)
                helper.getView<LinearLayout>(R.id.checkBox_layout).visibility = View.VISIBLE
            else
                helper.getView<LinearLayout>(R.id.checkBox_layout).visibility = View.GONE
            helper.getView<CheckBox>(R.id.checkBox).isChecked =
                checkArray.contains(item.id)
        }

    }

}
