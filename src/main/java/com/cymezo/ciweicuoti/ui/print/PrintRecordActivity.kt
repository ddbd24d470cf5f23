/*
 * Shows the user's test-paper records fetched from the server. A record can be downloaded and
 * opened in a preview screen, or several can be selected and deleted at once. The flag is_gone
 * decides which happens: when true a tap downloads, and when false a tap toggles the record's id
 * in checkArray. The adapter reads both is_gone and checkArray while binding, so each change to
 * them is followed by notifyDataSetChanged. reloadRecord fills the shared list at start and again
 * after a successful delete, and initData wires the select, check-all and delete buttons.
 */
package com.cymezo.ciweicuoti.ui.print

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.RecordEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_record.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

class PrintRecordActivity : NoModeBeseActivity() {

    /**
     * Created lazily on the first download tap and reused afterwards; download looks up its
     * progress bar in it.
     */
    var progressDialog: Dialog? = null
    /**
     * The adapter is built on this same instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val list = ArrayList<RecordEntity>()
    /**
     * True means browse mode (tap downloads, checkboxes hidden); false means selection mode.
     */
    private var is_gone = true
    /**
     * Ids of the selected records, in tap order; this exact list is sent as the delete request
     * payload.
     */
    val checkArray = ArrayList<Int>()

    /**
     * Formatted once when the activity is constructed, so every file saved during this screen's
     * life gets the same yyyy-MM-dd stamp.
     */
    @SuppressLint("SimpleDateFormat")
    var currentDateTimeString: String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        .format(Date())

    override fun initVariableId(): Int {
        return R.layout.activity_record
    }

    override fun initView() {
        reloadRecord()

        btn_back.setOnClickListener {
            StatisticsSdk.clickEvent("组卷记录-去组卷-点击", null)
            finish() }
    }

    fun reloadRecord() {
        // The first callback handles a server reply and the second handles a failed request, which
        // shows the empty layout and a network toast.
        HttpFactory.record(Consumer {
            // A reply with success false is treated like an empty list.
            if (it.success!!) {
                list.clear()
                list.addAll(it.data)
                // The adapter is created only on the first successful load; later reloads just
                // refresh the shared list it already holds.
                if (recyclerView.adapter != null) {
                    recyclerView.adapter?.notifyDataSetChanged()
                } else {
                    recyclerView.adapter = QuickAdapter(list).apply {
                        setOnItemClickListener { _, _, position ->
                            if (is_gone) {
                                // Logs the tapped record's id with three empty extra fields.
                                StatisticsSdk.clickEvent("组卷记录-组卷ID-点击", arrayOf<Any>(list[position].id, "", "", ""))
                                if (progressDialog == null) {
                                    progressDialog = Util.showD(this@PrintRecordActivity, R.layout.dialog_download, null)
                        } else {
                                    progressDialog?.show()
                                }

                                // The dialog must already be showing here, because download
                                // dismisses it when the download finishes or fails.
                                download(list[position].link, list[position].name, list[position].id)
                            } else {
                                if (checkArray.contains(list[position].id)) {
                                    // On a list of Int, Kotlin's remove takes the element, so this
                                    // drops the id by value, not by position.
                                    checkArray.remove(list[position].id)
                                } else {
                                    checkArray.add(list[position].id)
                                }
                                // Keeps the check-all box in sync, for example ticking it once all
                                // 5 of 5 records are selected.
                                checkChange()
                                notifyDataSetChanged()
                            }
                        }
                    }
                }

                if (list.isEmpty()) {
                    findViewById<LinearLayout>(R.id.emp_layout).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.emp_layout).visibility = View.GONE
                }

            } else {
                findViewById<LinearLayout>(R.id.emp_layout).visibility = View.VISIBLE
            }

        }, Consumer {
            findViewById<LinearLayout>(R.id.emp_layout).visibility = View.VISIBLE
            ToastUtils.showShort(getString(R.string.no_net))
        })
    }

    fun checkChange() {
        // Compares only counts: it is ticked when every record is selected. With an empty list and
        // no selection, 0 == 0 also ticks it.
        check_all.isChecked = list.size == checkArray.size
    }

    override fun initData() {
        select.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("组卷记录-选择-点击", null)
                // Toggling mode keeps checkArray, so the earlier selection reappears when
                // selection mode is entered again.
                is_gone = !is_gone
                select.text = if (is_gone) getString(R.string.choose) else getString(R.string.over)

                // relativeLayout3 is shown only in selection mode.
                relativeLayout3.visibility = if (is_gone) View.GONE else View.VISIBLE
                recyclerView.adapter?.notifyDataSetChanged()
            }

        check_all.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                // isChecked already reflects the state after this click, so a box that was just
                // ticked selects every record.
                if (check_all.isChecked) {
                    checkArray.clear()

                    for (item in list) {
                        checkArray.add(item.id)
                    }

                } else {
                    checkArray.clear()
                }
                recyclerView.adapter?.notifyDataSetChanged()
            }

        delete.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("组卷记录-删除-点击", null)
                // Deleting needs at least one selected id; otherwise only a toast is shown.
                if (checkArray.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.select_record))
                } else {
                    // 删除试卷
                    BaseTipBottomSheets.getTipsDialog().show(getString(R.string.tips_title), getString(R.string.is_delete_record), true, getString(R.string.cancel), getString(R.string.yes), object : BaseTipBottomSheets.OnDialogButtonClickListener {
                        override fun onClick() {
                            val m = HashMap<String, Any>()
                            // Gson serialises the id list as a JSON array, for example
                            // {"test_paper_id":[3,7]}.
                            m["test_paper_id"] = checkArray
                            val body = Gson().toJson(m).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

                            HttpFactory.test_paper_record(body,
                                    Consumer { success ->
                                        if (success.success!!) {
                                            // The list is reloaded only after the server reports
                                            // success, and the selection is then reset along with
                                            // the check-all box.
                                            reloadRecord()

                                            checkArray.clear()
                                            check_all.isChecked = false
                                        }
                                    },
                                    Consumer { ToastUtils.showShort(getString(R.string.no_net)) }
                            )
                            // This runs right after the request is sent, before its reply, so it
                            // logs the ids that were just submitted.
                            StatisticsSdk.clickEvent("是否删除组卷记录-是-点击", arrayOf<Any>(checkArray, "", "", ""))
                            // The tips sheet is a shared instance, so it is dismissed through the
                            // same getter used to show it.
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                        }

                        override fun onCancel() {
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                        }
                    })
                }
            }
    }

    /**
     * Binds each record's name and date, and reflects the activity's mode and selection state.
     */
    inner class QuickAdapter(list: ArrayList<RecordEntity>) : BaseQuickAdapter<RecordEntity, BaseViewHolder>(R.layout.item_record, list) {
        override fun convert(helper: BaseViewHolder, item: RecordEntity) {
            helper.getView<TextView>(R.id.title).text = item.name
            helper.getView<TextView>(R.id.date).text = item.time

            // In selection mode the ll_downLoad row is shown; in browse mode it is hidden.
            if (!is_gone) {
                helper.getView<LinearLayout>(R.id.ll_downLoad).visibility = View.VISIBLE
            } else {
                helper.getView<LinearLayout>(R.id.ll_downLoad).visibility = View.GONE
            }

            // The checkbox state comes from checkArray every time a row is bound, so recycled rows
            // never keep a stale tick.
            helper.getView<CheckBox>(R.id.checkBox).isChecked = checkArray.contains(item.id)
        }

    }

    private fun download(url: String, fileName: String, id : Int) {
        // This is null if the dialog has not been created, in which case progress updates are
        // skipped.
        val bar = progressDialog?.findViewById<ProgressBar>(R.id.progress_bar)

        val task = Task(url)
        // The name combines the record name, the date stamp and the current milliseconds, for
        // example "Algebra <date> 1700000000000.docx", so repeated downloads of one record do not
        // collide.
        task.saveName = fileName + " " + currentDateTimeString + " " + System.currentTimeMillis() + ".docx"


        // Progress events arrive on the main thread, so the bar and the new activity are touched
        // safely from the UI thread. The bar's max is set to the total byte count and its progress
        // to the bytes received so far.
        task.download()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(

                onNext =
                {
                    val percent = it.downloadSize / it.totalSize
                    bar?.max = it.totalSize.toInt()
                    bar?.progress = it.downloadSize.toInt()
                },
                onComplete =
                {
                    val file = (url).file()
                    DataFactory.answerFils["test_paper"] = file
                    bar?.progress = 0
                    progressDialog?.dismiss()

                    startActivity(Intent(this, PrintPreviewActivity::class.java)
                        .putExtra("fileName", fileName)
                        .putExtra("id", id)
                    )
                },
                onError =
                {
                    progressDialog?.dismiss()
                    ToastUtils.showShort(getString(R.string.no_net))
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends a fixed analytics event when the screen is destroyed.
        MobclickAgent.onEvent(Util.getContext(), "1-4-2")
    }
}
