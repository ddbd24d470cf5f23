/*
 * Shows a shared tip dialog, built from R.layout.dialog_tip on the current activity, with an
 * optional title, message, cancel button and OK button. Callers reach one lazily created instance
 * through the companion and call show. show rebuilds the dialog, fills its views and stores the
 * click listener that the buttons read. Each button runs its listener callback, if one is set, and
 * then dismisses the dialog. Because every show replaces baseDialog, setOnDismissListener and
 * dismiss act only on the most recent dialog.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.Util

class BaseTipBottomSheets private constructor() : LifecycleObserver {

    /**
     * Set by show and read when a button is clicked. dismiss sets it back to null.
     */
    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    companion object {
        /**
         * The generated Java getter is renamed so it does not clash with the explicit
         * getTipsDialog below.
         */
        @get:JvmName("tipsDialogInstance")
        val tipsDialog: BaseTipBottomSheets by lazy { BaseTipBottomSheets() }

        fun getTipsDialog() = tipsDialog
    }

    private var baseDialog: Dialog? = null
    private var rootView: View ? = null
    /**
     * show reads these views right after dialogInit, so the showDialog callback must have assigned
     * them before showDialog returns.
     */
    private lateinit var title: TextView
    private lateinit var content: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnOk: Button
    private lateinit var linCancel: LinearLayout


    private fun dialogInit(){

        // Both non-null assertions throw if no current activity is recorded or it has been
        // cleared.
        val currActivity = App.currActivity!!
        val activity = currActivity.get()!!

        baseDialog = Util.showDialog(activity, R.layout.dialog_tip) { rootView: View?, dialog: Dialog? ->
            this.rootView = rootView
            title = rootView!!.findViewById(R.id.title)
            title.paint.isFakeBoldText = true
            content = rootView.findViewById(R.id.content)
            btnCancel = rootView.findViewById(R.id.btn_cancel)
            btnOk = rootView.findViewById(R.id.btn_ok)
            linCancel = rootView.findViewById(R.id.lin_cancel)
            title.paint.isFakeBoldText = true
            // Cancel calls onCancel, which does nothing unless overridden, before dismissing.
            btnCancel.setOnClickListener {
                onDialogButtonClickListener?.onCancel()
                baseDialog?.dismiss()
            }
            btnOk.setOnClickListener {
                if (onDialogButtonClickListener == null) {
                    baseDialog?.dismiss()
                } else {
                    onDialogButtonClickListener?.onClick()
                    baseDialog?.dismiss()
                }
            }
        }
    }

    private fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        this.onDialogButtonClickListener = onDialogButtonClickListener
    }

    /**
     * Attaches only to the existing dialog, so call it after show; a later show builds a new
     * dialog without this listener.
     */
    fun setOnDismissListener(block: ()->Unit){
        baseDialog?.setOnDismissListener { block.invoke() }
    }

    fun show(
        title: String,
        content: String,
        isCancel: Boolean /** 是不是显示cancel*/,
        tv_cal: String?/** cancel按钮上面显示的值**/,
        tv_ok: String?,
        onDialogButtonClickListener: OnDialogButtonClickListener?
    ) {
        dialogInit()
        if (title.isEmpty()) {
            this.title.visibility = View.GONE
        }else {
            this.title.text = title
        }
        if (content.isEmpty()) {
            this.content.visibility = View.GONE
        } else {
            this.content.text = content
        }
        // Hides the whole cancel container, not just the button.
        if (!isCancel) {
            linCancel.visibility = View.GONE
        }
        // A null label keeps the text from the layout.
        tv_cal?.let { btnCancel.text = it }
        tv_ok?.let { btnOk.text = it }
        setOnDialogButtonClickListener(onDialogButtonClickListener)
        baseDialog?.show()
    }

    fun dismiss(){
        onDialogButtonClickListener=null
        baseDialog?.dismiss()
    }
    /**
     * onCancel has a default body, so a lambda supplies only onClick.
     */
    fun interface OnDialogButtonClickListener {
        fun onClick()
        fun onCancel() {}
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(){
        baseDialog?.setOnDismissListener(null)
    }
}
