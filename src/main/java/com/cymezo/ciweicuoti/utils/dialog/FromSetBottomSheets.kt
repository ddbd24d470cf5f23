/*
 * A process-wide singleton that shows a bottom sheet asking for one line of text, hands the
 * entered text to a callback, and can post a new subject to the server. show() rebuilds the sheet
 * for the given activity on each call through dialogInit, then attaches the callback and displays
 * it. A global layout listener on the activity's decor view lifts the sheet's content by the
 * keyboard height, because the sheet window is told not to resize. The instance observes the
 * lifecycle of the activity that last showed it, and on destruction drops the listener, callback,
 * dialog and views.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.graphics.Rect
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit

class FromSetBottomSheets private constructor() : LifecycleObserver {
    companion object {
        /**
         * Without this name, the property's Java getter would be getFromSetDialog and clash with
         * the function declared below.
         */
        @get:JvmName("fromSetDialogInstance")
        val fromSetDialog: FromSetBottomSheets by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FromSetBottomSheets()
        }

        fun getFromSetDialog() = fromSetDialog
    }

    private var weakReferenceContext: WeakReference<FragmentActivity>? = null
    private var rootView: View? = null
    private var baseDialog: BottomSheetDialog? = null

    private fun dialogInit(context: FragmentActivity, title: String, size: Int) {
        // Detaching from the previous activity first means only the newest activity's destruction
        // resets the shared state, and no listener keeps measuring an old window.
        weakReferenceContext?.get()?.let { previous ->
            previous.lifecycle.removeObserver(this)
            previous.window?.decorView?.viewTreeObserver
                ?.removeOnGlobalLayoutListener(viewTreeObserver)
        }
        context.lifecycle.addObserver(this)
        weakReferenceContext = WeakReference(context)
        baseDialog = BottomSheetDialog(weakReferenceContext!!.get()!!)
        baseDialog!!.setCancelable(false)
        baseDialog!!.setCanceledOnTouchOutside(true)
        // The keyboard does not resize the sheet window; the bottom margin set by the layout
        // listener moves the content instead.
        baseDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        rootView =
            LayoutInflater.from(weakReferenceContext!!.get()!!).inflate(R.layout.dialog_fromset, null)
        baseDialog!!.setContentView(rootView!!)
        // Clearing the container's background lets the inflated layout's own background show.
        baseDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)
            .setBackgroundResource(android.R.color.transparent)


        rootView!!.findViewById<TextView>(R.id.textView2).text = title

        // For size 20 the hint is form_set formatted with 20 and input is capped at 20 characters;
        // zero or below keeps the layout's hint and no limit.
        if (size > 0) {
            rootView!!.findViewById<EditText>(R.id.ed_from).hint = String.format(
                context.getString(R.string.form_set), size
            )
            rootView!!.findViewById<EditText>(R.id.ed_from).filters = arrayOf(
                InputFilter.LengthFilter(size)
            )
        }

        // throttleFirst drops taps within 500 ms of an accepted one, so a quick double tap
        // delivers the text once.
        rootView!!.findViewById<View>(R.id.button).clicks().throttleFirst(
            500L, TimeUnit.MILLISECONDS
        )
            .subscribe {
                val fromtext =
                    rootView!!.findViewById<EditText>(R.id.ed_from).text.toString()
                if (fromtext.isNotEmpty()) {
                    onDialogButtonClickListener?.onClick(
                        fromtext
                    )
                    // Clearing the field means a second tap without new input shows the need_input
                    // toast instead of resending.
                    rootView!!.findViewById<EditText>(R.id.ed_from).setText("")
                } else {
                    ToastUtils.showShort(context.getString(R.string.need_input))
                }
            }
        val decorView: View? =
            context.window?.decorView
        decorView!!.viewTreeObserver.addOnGlobalLayoutListener(viewTreeObserver)
        // Dismissing clears the callback, so every show() must pass it again.
        baseDialog?.setOnDismissListener {
            onDialogButtonClickListener = null
        }
    }

    fun show(
        activity: FragmentActivity, title: String, count: Int,
        onDialogButtonClickListener: OnDialogButtonClickListener?
    ) {
        if (activity.isDestroyed) {
            return
        }
        dialogInit(activity, title, count)
        // This is assigned after dialogInit, so the fresh dialog's dismiss listener cannot wipe it
        // before display.
        this.onDialogButtonClickListener = onDialogButtonClickListener
        baseDialog?.show()
    }

    fun dismiss() {
        baseDialog?.dismiss()
    }

    /**
     * For example, with a decor root 2400 px tall and a visible frame ending at 1500, keypadHeight
     * is 900 and the content sits 900 px higher. The cast relies on rootView's parent giving it
     * FrameLayout params.
     */
    private val viewTreeObserver = ViewTreeObserver.OnGlobalLayoutListener {
        //弹起的高度
        if (weakReferenceContext == null || rootView == null) {
            return@OnGlobalLayoutListener
        }
        val r = Rect()
        weakReferenceContext?.get()!!.window.decorView.getWindowVisibleDisplayFrame(r)
        val keypadHeight: Int =
            weakReferenceContext?.get()!!.window.decorView.rootView.height - r.bottom
        val layoutParams = rootView!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = keypadHeight
        rootView!!.layoutParams = layoutParams
    }


    /**
     * This runs only for the activity registered last in dialogInit.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        onDialogButtonClickListener = null
        // Only the screen that last showed the sheet runs this; earlier screens are unobserved.
        weakReferenceContext?.get()?.window?.decorView?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(viewTreeObserver)
        weakReferenceContext?.clear()
        weakReferenceContext = null
        baseDialog?.dismiss()
        baseDialog = null
        rootView = null
    }


    fun interface OnDialogButtonClickListener {
        fun onClick(name: String)
    }

    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    /**
     * Builds JSON such as {"grade_id":3,"name":"Math"} and sends it with the Constants.JSONTYPE
     * media type. The first callback runs DataFactory.getSubject() and the second does nothing.
     */
    fun postSubject(name: String, gradeId: Int) {
        val ediPaperMap = HashMap<String, Any>()
        ediPaperMap["grade_id"] = gradeId
        ediPaperMap["name"] = name
        val stuDeviceGson = Gson().toJson(ediPaperMap)
        Log.e("new subject", stuDeviceGson)
        val type = Constants.JSONTYPE.toMediaTypeOrNull()
        val requestBody =
            stuDeviceGson.toRequestBody(type)
        HttpFactory.subjectNewV2(requestBody,
            { DataFactory.getSubject() }, {
            })
    }

}
