/*
 * Shows a bottom sheet with two image options that sets an integer gender value and posts it to
 * the server when its button is pressed. One shared instance is reached through tipsDialog, so gen
 * and the listener persist between showings. Each show call stores an optional preset, rebuilds
 * the dialog and views through dialogInit, then attaches the button listener and displays the
 * sheet. Pressing the button always sends the request through seedData, then either closes the
 * sheet or hands control to the listener.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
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
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

open class GenderBottomSheets private constructor() : LifecycleObserver {

    private lateinit var gen_1: RoundedImageView
    private lateinit var gen_2: RoundedImageView


    companion object {
        val tipsDialog: GenderBottomSheets by lazy {
            GenderBottomSheets()
        }
    }

    /**
     * Value sent as "gender": 1 for gen_1, 0 for gen_2. It survives between showings, so a show
     * call without _gen reopens with the last choice.
     */
    private var gen = 1
    private var baseDialog: BottomSheetDialog? = null
    private var rootView: View? = null
    private lateinit var btnOk: Button

    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null


    private fun dialogInit() {
        // A new dialog and view tree are built on every call, and App.currActivity must hold a
        // live activity at that point.
        baseDialog = BottomSheetDialog(App.currActivity!!.get()!!).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
        rootView = LayoutInflater.from(App.currActivity!!.get()!!)
            .inflate(R.layout.dialog_gender, null)
        baseDialog!!.setContentView(rootView!!)
        // Makes the material sheet container transparent so only the inflated layout's own
        // background is visible.
        baseDialog!!.window!!.findViewById<View?>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        gen_1 = rootView!!.findViewById(R.id.gender_1)
        gen_2 = rootView!!.findViewById(R.id.gender_2)
        btnOk = rootView!!.findViewById(R.id.button)
        btnOk.setOnClickListener {
            seedData()
            // With no listener the sheet closes itself. With one, closing is left to the
            // listener's onClick, for example through dismiss.
            if (onDialogButtonClickListener == null) baseDialog?.dismiss()
            else onDialogButtonClickListener?.onClick()
        }
        gen_1.setOnClickListener {
            MobclickAgent.onEvent(Util.getContext(), "3-2-5-1")
            gen_1.borderWidth = Util.dp2Px(2).toFloat()
            gen_2.borderWidth = Util.dp2Px(0).toFloat()
            gen = 1
        }
        gen_2.setOnClickListener {
            MobclickAgent.onEvent(Util.getContext(), "3-2-5-2")
            gen_1.borderWidth = Util.dp2Px(0).toFloat()
            gen_2.borderWidth = Util.dp2Px(2).toFloat()
            gen = 0
        }
        // Highlight the current selection once the views are laid out
        if (gen == 0) {
            gen_2.post {
                gen_1.borderWidth = Util.dp2Px(0).toFloat()
                gen_2.borderWidth = Util.dp2Px(2).toFloat()
            }
        }else{
            gen_1.post {
                gen_1.borderWidth = Util.dp2Px(2).toFloat()
                gen_2.borderWidth = Util.dp2Px(0).toFloat()
            }
        }
        initData()
    }

    private fun initData() {

    }

    private fun seedData(){
        val map = HashMap<String,Any>()
        // For gen = 0 the body becomes {"gender":0}, sent with the Constants.JSONTYPE media type.
        map["gender"]=gen
        val s = Gson().toJson(map)
        val toRequestBody =
            s.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.gender(toRequestBody,{
            if (it.success!!){
                // Refreshes the stored user info after the server confirms the change.
                DataFactory.getOnlyUserInfo()
                ToastUtils.showShort(Util.getContext().getString(R.string.set_ok))
            }else{
                ToastUtils.showShort(Util.getContext().getString(R.string.set_fail))
            }
        },{
            ToastUtils.showShort(Util.getContext().getString(R.string.set_fail))
        })
    }

    private fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        this.onDialogButtonClickListener = onDialogButtonClickListener
    }

    /**
     * Must be called after show. Show replaces baseDialog, so a listener set earlier stays on the
     * old dialog, or is dropped while baseDialog is still null.
     */
    fun setOnDismissListener(block: () -> Unit) {
        baseDialog?.setOnDismissListener {
            block()
        }

    }

    fun show(
        onDialogButtonClickListener: OnDialogButtonClickListener?,
        _gen: Int? = null,
    ) {
        // Null keeps the previous selection. The value is set before dialogInit so the initial
        // highlight matches it.
        if (_gen!=null) gen=_gen
        dialogInit()
        setOnDialogButtonClickListener(onDialogButtonClickListener)
        baseDialog?.show()
    }

    fun dismiss() {
        onDialogButtonClickListener = null
        baseDialog?.dismiss()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Removes the dismiss callback so block no longer runs for this dialog once the observed
        // owner is destroyed. This takes effect only if the instance is registered as an observer.
        baseDialog?.setOnDismissListener(null)
    }

    interface OnDialogButtonClickListener {
        fun onClick()
        fun onCancel()
    }
}
