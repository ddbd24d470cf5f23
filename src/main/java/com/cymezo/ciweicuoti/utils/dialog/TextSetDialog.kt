/*
 * Shows a single shared text-input dialog bound to a FragmentActivity's lifecycle. show returns
 * early for a destroyed activity; otherwise dialogInit registers this object as a lifecycle
 * observer, keeps the activity only through a weak reference and builds the dialog, then show
 * stores the listener and displays it. Confirm hands non-empty input to the listener and clears
 * the field, while cancel notifies, clears and dismisses. Any dismissal drops the listener, and
 * onDestroy releases every held reference. postSubject separately posts a subject name and grade
 * id as JSON.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.app.Dialog
import android.graphics.Rect
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit

class TextSetDialog private constructor(): LifecycleObserver {

    private var baseDialog: Dialog?=null
    private var weakReferenceContext:WeakReference<FragmentActivity>?=null
    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null
    private var rootView: View?=null
    interface OnDialogButtonClickListener {
        fun onClick(text: String)
        fun onCancel()
    }
    companion object {
        /**
         * Renames the JVM getter so it does not clash with the explicit getTextSetDialog function,
         * which would otherwise have the same JVM signature.
         */
        @get:JvmName("textSetDialogInstance")
        val textSetDialog: TextSetDialog by lazy { TextSetDialog() }

        fun getTextSetDialog() = textSetDialog
    }

    //必须添加监听,避免内存泄漏
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(){
        // Unregisters first, so this shared instance stops receiving events from an activity that
        // is going away.
        weakReferenceContext?.get()?.lifecycle?.removeObserver(this)
        onDialogButtonClickListener=null
        weakReferenceContext?.clear()
        weakReferenceContext=null
        baseDialog?.dismiss()
        baseDialog=null
        rootView=null
    }

    private fun dialogInit(context: FragmentActivity,title:String,count:Int){
        context.lifecycle.addObserver(this)
        weakReferenceContext= WeakReference(context)
        baseDialog=weakReferenceContext?.get()?.let { it ->
            Util.showDialog(it,R.layout.dialog_text) { rootView1, _ ->
                rootView = rootView1
                rootView1.findViewById<TextView>(R.id.tv_dialog_title).text=title
                // A positive count sets the hint and a maximum length, so count 20 stops typing at
                // 20 characters; zero or a negative count leaves the field unlimited.
                if (count>0){
                    rootView1.findViewById<EditText>(R.id.ed_from).hint=String.format(context.getString(R.string.form_set),count)
                    rootView1.findViewById<EditText>(R.id.ed_from).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(count))
                }

                //弹窗点击确定之后
                rootView1.findViewById<View>(R.id.btn_ok).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    val s=rootView!!.findViewById<EditText>(R.id.ed_from).text.toString()
                    // Empty input only shows a toast and leaves the dialog open.
                    if (s.isNotEmpty()){
                        onDialogButtonClickListener?.onClick(s)
                        rootView!!.findViewById<EditText>(R.id.ed_from).setText("")
                    }else{
                        ToastUtils.showShort(context.getString(R.string.need_input))
                    }
                }
                //弹窗点击取消之后
                rootView1.findViewById<View>(R.id.btn_cancel).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    onDialogButtonClickListener?.onCancel()
                    rootView!!.findViewById<EditText>(R.id.ed_from).setText("")
                    baseDialog?.dismiss()
                }
                // Clearing the listener on every dismissal means later clicks reach nothing until
                // show supplies a new listener.
                baseDialog?.setOnDismissListener{
                    onDialogButtonClickListener=null
                }
            }
        }
    }

    fun show(activity: FragmentActivity,title:String,count:Int, onDialogButtonClickListener: OnDialogButtonClickListener?){
        if (activity.isDestroyed){
            return
        }
        dialogInit(activity,title,count)
        // Assigned after dialogInit and before show, so the listener is in place before the user
        // can press a button.
        this.onDialogButtonClickListener = onDialogButtonClickListener
        baseDialog?.show()
    }


    //弹窗隐藏的方法
    fun dismiss(){
        baseDialog?.dismiss()
    }



    private val viewTreeObserver= ViewTreeObserver.OnGlobalLayoutListener {
        // Runs only while an activity reference and root view are held; the activity itself is
        // still force-unwrapped.
        if (weakReferenceContext!=null&&rootView!=null){
            val r = Rect()
            //获取窗口可见区域
            weakReferenceContext?.get()!!.window.decorView.getWindowVisibleDisplayFrame(r)
            //获取整个窗口的高度
            val screenHeight = weakReferenceContext?.get()!!.window.decorView.rootView.height
            //r.bottom是除开软键盘之外的底部y轴坐标
            val heightDifference = screenHeight - r.bottom
            //因为在FrameLayout中，所以一定要强转
            val params = rootView!!.layoutParams as FrameLayout.LayoutParams
            //设置与软键盘之间的间距
            params.bottomMargin =heightDifference
            //将params放置在控件上
            rootView!!.layoutParams=params
        }
    }

    /**
     * Sends {"grade_id", "name"} with the Constants.JSONTYPE media type and passes subjectNewV2 a
     * callback that calls DataFactory.getSubject().
     */
    fun postSubject(name:String,gradeId:Int){
        val map=HashMap<String,Any>()
        map["grade_id"]=gradeId
        map["name"]=name
        val s=Gson().toJson(map)
        Log.e("new subject",s)
        val body=s.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.subjectNewV2(body,{DataFactory.getSubject()}){}
    }
}
