/*
 * A bottom sheet that moves a list of wrong-question ids from one review group to another. show()
 * copies the ids into checkWq, rebuilds the dialog for the given group label through dialogInit
 * and setData, then stores the listener and shows the sheet. setData maps the label to localStatus
 * and fills checkList with the two target statuses, and the radio listener keeps index pointing
 * into checkList. When OK is pressed with a listener set, change() posts the chosen status and ids
 * as JSON, and its first callback reloads review data for localStatus.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.Util

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One shared instance: show() rebuilds the dialog each time, but checkWq, checkList and the
 * listener live on between shows.
 */
class TransferBottomSheets private constructor() : LifecycleObserver {

    companion object {
        /**
         * The explicit getTipsDialog() below would clash on the JVM with this property's generated
         * getter, so the getter is renamed; both return the same lazy instance.
         */
        @get:JvmName("tipsDialogInstance")
        val tipsDialog by lazy { TransferBottomSheets() }

        fun getTipsDialog() = tipsDialog
    }

    private var baseDialog: BottomSheetDialog? = null

    private lateinit var btnOk: Button
    private lateinit var rootView: View
    private lateinit var radioGroup: RadioGroup
    private lateinit var radio1: RadioButton
    private lateinit var radio2: RadioButton
    /**
     * Holds the target statuses behind radio1 and radio2, in that order. If the label matches none
     * of the three strings in setData, the values from the previous show stay in place, or both
     * stay empty on the first show.
     */
    private val checkList = arrayOf("","")
    private val checkWq = ArrayList<Int>()
    private var localStatus = ""
    private fun dialogInit(string: String) {
        // Requires App.currActivity to hold a live activity; the !! calls throw otherwise.
        baseDialog =
            BottomSheetDialog(App.currActivity!!.get()!!)
        baseDialog!!.setCancelable(false)
        baseDialog!!.setCanceledOnTouchOutside(true)
        baseDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        rootView = LayoutInflater.from(App.currActivity!!.get()!!)
            .inflate(R.layout.dialog_transfer, null)
        baseDialog!!.setContentView(rootView)

        // Makes the sheet's container transparent so the inflated layout's own background shows.
        baseDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)
            .setBackgroundResource(android.R.color.transparent)
        radioGroup = rootView.findViewById(R.id.radioGroup)
        btnOk = rootView.findViewById(R.id.button)
        radio1 = rootView.findViewById(R.id.radio1)
        radio2 = rootView.findViewById(R.id.radio2)
        // Any checked id other than radio1 maps to 1.
        radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            index = if(i == R.id.radio1) 0 else 1
        }
        index = 0 // the layout checks radio1 without calling the listener
        setData(string)

        // Without a listener, OK only closes the sheet and no request is sent.
        btnOk.setOnClickListener {
            if (onDialogButtonClickListener == null) {
                baseDialog?.dismiss()
            } else {
                change()
                onDialogButtonClickListener?.onClick()
                baseDialog?.dismiss()
            }
        }

    }
    private var index = 0
    private fun setData(string: String) {



        // Matching is against the localized resource text, so the caller must pass exactly one of
        // these strings. In this branch and the next, radio2 is hidden, so index stays 0 and only
        // one target is offered.
        if(string == Util.getContext().getString(R.string.reviewed_list)){
            localStatus = "reviewed"
            radio1.text  = Util.getContext().getString(R.string.today_review)
            radio2.text  = Util.getContext().getString(R.string.future_review)
            radio2.visibility = View.GONE
            checkList[0] = "today_review"
            checkList[1] = "future_review"
        }else if(string == Util.getContext().getString(R.string.today_review)){
            localStatus = "today_review"
            radio1.text  = Util.getContext().getString(R.string.reviewed_list)
            radio2.text  = Util.getContext().getString(R.string.future_review)
            radio2.visibility = View.GONE
            checkList[0] = "reviewed"
            checkList[1] = "future_review"
        }else if(string == Util.getContext().getString(R.string.future_review)){
            localStatus = "future_review"
            radio1.text  = Util.getContext().getString(R.string.reviewed_list)
            radio2.text  = Util.getContext().getString(R.string.today_review)
            // Only the future_review branch shows both targets; for example, choosing radio2 sets
            // index to 1 and sends "today_review".
            radio2.visibility = View.VISIBLE
            checkList[0] = "reviewed"
            checkList[1] = "today_review"
        }
    }
    private fun change(){
        // Serializes to, for example, {"status":"today_review","wrong_question_id_list":[3,7]}.
        val map = hashMapOf(
            "status" to checkList[index],
            "wrong_question_id_list" to checkWq)
        val body = Gson().toJson(map).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.change_review_group(body,{
            DataFactory.getReviewDataWithWq(localStatus)
        }){

        }
    }

    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    private fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        this.onDialogButtonClickListener = onDialogButtonClickListener
    }

    /**
     * Attaches only to the dialog built by the latest show(); the next show() replaces that
     * dialog, so this must be called again after each show().
     */
    fun setOnDismissListener(block: () -> Unit) {
        baseDialog?.setOnDismissListener { block() }
    }

    interface OnDialogButtonClickListener {

        fun onClick()

    }

    fun show(list:ArrayList<Int>,string: String, onDialogButtonClickListener: OnDialogButtonClickListener?) {
        checkWq.clear()
        checkWq.addAll(list)
        dialogInit(string)
        setOnDialogButtonClickListener(onDialogButtonClickListener)
        baseDialog?.show()
    }


    /**
     * Clearing the listener first means a stray OK click on the closing sheet only dismisses it
     * and sends no request.
     */
    fun dismiss() {
        onDialogButtonClickListener = null
        baseDialog?.dismiss()
    }

    /**
     * Detaches the dismiss callback so a later dismissal does not run the block after the observed
     * lifecycle is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        baseDialog?.setOnDismissListener(null)
    }

}
