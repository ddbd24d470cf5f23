/*
 * A single shared bottom-sheet date picker that lets the user choose a birthday and saves it to
 * the server. Each show() builds a new BottomSheetDialog on the current activity, sets up the date
 * wheel, and keeps the chosen date in time as the wheel changes. The OK button posts time as JSON
 * through HttpFactory.birthday, then either closes the sheet or hands control to the caller's
 * listener. Because every show() replaces baseDialog, setOnDismissListener only affects a sheet
 * that is already shown.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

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
import com.cymezo.ciweicuoti.ui.view.DateWheelLayout
import com.cymezo.ciweicuoti.ui.view.contract.AddressLoader
import com.cymezo.ciweicuoti.ui.view.contract.AddressParser
import com.cymezo.ciweicuoti.ui.view.contract.DateEntity
import com.cymezo.ciweicuoti.ui.view.contract.OnAddressLoadListener
import com.cymezo.ciweicuoti.ui.view.contract.OnAddressPickedListener
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util

import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The constructor is private, so tipsDialog is the only instance, and its fields carry over from
 * one show to the next.
 */
class DataBottomSheets private constructor(): LifecycleObserver{
    private lateinit var wheelLayout : DateWheelLayout
    private var addressLoader: AddressLoader? = null
    private var addressParser: AddressParser? = null

    private var addressMode = 0
    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null
    private var onAddressLoadListener: OnAddressLoadListener? = null
    private var onAddressPickedListener: OnAddressPickedListener? = null

    private var baseDialog: BottomSheetDialog? = null
    private var rootView: View? = null
    private var linCancel: LinearLayout? = null
    private var title: TextView? = null
    private var btnOk: Button? = null
    private var btnCancel: Button? = null
    /**
     * Holds the date in year-month-day form built by string templates; for example, year 2024,
     * month 3 and day 5 give "2024-3-5".
     */
    private var time : String = ""

    init {
        // This starting value is replaced by initData each time a dialog is built.
        time = "${DateEntity.today().year}-${DateEntity.today().month}-${DateEntity.today().day}"
    }

    private fun dialogInit() {
        // Needs a live current activity; if App.currActivity or its referent is null, the !!
        // throws.
        baseDialog = BottomSheetDialog(App.currActivity!!.get()!!)

        baseDialog!!.setCancelable(false)
        baseDialog!!.setCanceledOnTouchOutside(true)
        baseDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        rootView = LayoutInflater.from(App.currActivity!!.get()!!).inflate(R.layout.dialog_time, null)
        baseDialog!!.setContentView(rootView!!)
        // Clears the sheet container's background so the inflated layout's own background shows.
        baseDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)

        wheelLayout = rootView!!.findViewById<DateWheelLayout>(com.cymezo.ciweicuoti.R.id.wheel_linkage)

        btnOk = rootView!!.findViewById(R.id.button)
        // The request in seedData is asynchronous, so the sheet closes or the listener runs before
        // the server replies. When a listener is set, this handler does not dismiss the sheet.
        btnOk!!.setOnClickListener {
            seedData()
            if (null == onDialogButtonClickListener)
                baseDialog?.dismiss()
            else
                onDialogButtonClickListener!!.onClick()
        }

        initData()
    }

    private fun seedData() {

        val map = HashMap<String,String>()
        map["birthday"] = time
        // The body sent is a JSON object with one key, birthday, holding the current time string.
        val body = Gson().toJson(map).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.birthday(
            body,
            consumer = {
                if (it.success!!) {
                    // On success, user info is reloaded so it shows the new birthday.
                    DataFactory.getOnlyUserInfo()
                    ToastUtils.showShort(Util.context.getString(R.string.set_ok))
                } else {
                    ToastUtils.showShort(Util.context.getString(R.string.set_fail))
                }
            },
            error = {
                ToastUtils.showShort(Util.context.getString(R.string.set_fail))
            }
        )
    }

    private fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        this.onDialogButtonClickListener = onDialogButtonClickListener
    }

    /**
     * Sets a callback that runs when the dialog is dismissed
     *
     * @param block callback
     */
    fun setOnDismissListener(block: () -> Unit) {
        // Attaches only to the dialog that exists now. Before the first show() baseDialog is null,
        // so the call does nothing.
        baseDialog?.setOnDismissListener { block() }
    }

    private fun initData() {
        // date mode 0: year-month-day
        wheelLayout.setDateMode(0)
        wheelLayout.setDateLabel("年", "月", "日")
        // The wheel can go from 1 Jan 1900 to thirty years ahead, and today is selected by
        // default.
        wheelLayout.setRange(
            DateEntity.target(1900, 1, 1),
            DateEntity.yearOnFuture(30),
            DateEntity.today()
        )
        // Reads back the wheel's first selection so time matches what is shown even if the user
        // never scrolls.
        time = "${wheelLayout.selectedYear}-${wheelLayout.selectedMonth}-${wheelLayout.selectedDay}"
        wheelLayout.setOnDateSelectedListener {year, month, day ->


            time = "$year-$month-$day"


        }
    }

    /**
     * show the date picker dialog
     *
     * @param onDialogButtonClickListener onDialogButtonClickListener
     */
    fun show(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        dialogInit()
        setOnDialogButtonClickListener(onDialogButtonClickListener)
        baseDialog?.show()
    }

    fun dismiss() {
        // Clearing the listener keeps the shared instance from holding on to the caller after
        // dismissal.
        this.onDialogButtonClickListener = null
        baseDialog?.dismiss()
    }

    /**
     * Runs only if this object is added as an observer of a lifecycle. It drops the dismiss
     * callback when that owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        baseDialog?.setOnDismissListener(null)
    }

    interface OnDialogButtonClickListener {
        fun onClick()
        fun onCancel()
    }
    
    companion object {
        /**
         * The default lazy delegate is synchronized, so one instance is created on first access.
         */
        val tipsDialog: DataBottomSheets by lazy { DataBottomSheets() }
    }
}
