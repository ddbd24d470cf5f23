/*
 * Holds top-level helpers for views, images and dialogs: click and first-layout hooks, background
 * execution, a destroyed-Activity guard, and mapping an ImageView's drawn image size back to its
 * bitmap. The logout dialog uses the shared isShow flag so only one copy is shown at a time. Text
 * copying trims blank edges before writing to the clipboard. An HTTP helper reports its outcome
 * through a Consumer. The two PageSeg helpers each write a timestamped JPEG into external cache,
 * decode it back into a Bitmap and delete the file.
 */
package com.cymezo.ciweicuoti.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.PageSeg
import com.cymezo.ciweicuoti.http.HttpFactory

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun View.onClick(function: () -> Unit) {
    setOnClickListener { function() }
}

fun View.afterMeasured(block: () -> Unit) {
    // The listener runs on every global layout pass until the view has a nonzero width and height.
    // It then removes itself before calling block, so block runs only once.
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (this@afterMeasured.measuredWidth > 0 && this@afterMeasured.measuredHeight > 0) {
                this@afterMeasured.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

fun ioThread(block: () -> Unit){
    // Starts a coroutine on GlobalScope's default dispatcher, so it is not tied to any lifecycle.
    // The resulting Deferred is discarded, and the caller cannot wait on it.
    GlobalScope.async {
        block()
    }
}

//判断Activity是否destroy
fun GlideLoad(block: () -> Unit, context: Context){
    // The block is skipped only for an Activity that is already destroyed; any other Context runs
    // it.
    if(context is Activity && context.isDestroyed){
    }else{
        block()
    }
}

/**
 * Needs an ImageView with a drawable set. rate_w is the drawable bounds width times the matrix
 * x-scale, divided by the bitmap width. For example, bounds 1000 with scale 0.5 and a 1000-wide
 * bitmap give rw 500 and rate 0.5. Returns [rate_w, rate_h, left, top, 0, rw, rh], where left and
 * top are the image's offset after mapping through imageMatrix.
 */
fun getRatio(main_img: ImageView, bitmap: Bitmap): FloatArray {
    val rectF = RectF()
    val drawable = main_img.drawable
    val rect = drawable.bounds
    val w = bitmap.width
    val h = bitmap.height
    val w1 = rect.width()
    val h1 = rect.height()
    rectF.set(
        0f, 0f, drawable.intrinsicWidth.toFloat(),
        drawable.intrinsicHeight.toFloat()
    )
    val matrix = main_img.imageMatrix
    matrix.mapRect(rectF)
    val value = FloatArray(10);
    matrix.getValues(value);
    val s_w = value[Matrix.MSCALE_X];
    val s_h = value[Matrix.MSCALE_Y]
    val rw = (w1 * s_w).toInt()
    val rh = (h1 * s_h).toInt()
    val rate_h = rh.toFloat() / h
    val rate_w = rw.toFloat() / w
    Log.e("getRatio==========",
        "$w | $h |||||  $w1 | $h1 |||  real $rw | $rh |||  Ratio $rate_w | $rate_h |||  rectF $rectF")
    return floatArrayOf(rate_w, rate_h, rectF.left, rectF.top, 0f, rw.toFloat(), rh.toFloat())
}

/**
 * True while the logout dialog is up; the dialog's dismiss listener clears it.
 */
var isShow  = false

fun showLogoutDialog(activity: NoModeBeseActivity, consumer: Consumer<Boolean>){
    // The flag is checked and set on the calling thread before posting to the UI thread, so calls
    // made while the dialog is pending or shown are ignored.
    if (!isShow){
        isShow = true
        activity.runOnUiThread {
            Util.showD(activity,R.layout.dialog_logout) {v,d->
                d.setOnDismissListener {
                    isShow = false
                }
                Log.e("show count", "123")
                v.findViewById<TextView>(R.id.textView15).setOnClickListener {
                    copy("ciweicuoti1",activity)
                }
                v.findViewById<TextView>(R.id.btn_logout).setOnClickListener {
                    DataFactory.logOut()
                    d.dismiss()
                }

                v.findViewById<TextView>(R.id.btn_relogin).setOnClickListener {
                    // The dialog closes only when reLogin reports true; otherwise it stays open.
                    activity.reLogin { b ->
                        if(b){
                            d.dismiss()
                        }
                    }
                }
            }
        }
    }
}

fun copy(content: String, activity: Activity) {
    if (TextUtils.isEmpty(content)) {
        return
    }
    val cmb =
        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //移除空格操作
        var i = 0
        var j = content.length - 1
        var startNoBlank = false
        var endNoBlank = false
        while (i <= j && !(startNoBlank && endNoBlank)) {
            val isBlank = content[if (!startNoBlank) i else j].toInt() <= 32
            if (!startNoBlank) {
                if (!isBlank) startNoBlank = true else i++
            } else {
                if (!isBlank) endNoBlank = true else j--
            }
        }
    cmb.text = content.subSequence(i, j+1).toString()
    cmb.setPrimaryClip(ClipData.newPlainText(null, content.subSequence(i, j+1).toString()));
    ToastUtils.showShort("复制成功！")
}

fun getPorterImage(ic: String, consumer: Consumer<String>)
{
            // Posts {"interface": ic} as JSON. The consumer receives data when success is true,
            // and an empty string when success is false or the request errors.
            HttpFactory.shareInviteCode(
                Gson().toJson(mapOf("interface" to ic))
                    .toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull()), {
                    run {
                        if (it.success!!) {
                            consumer.accept(it.data)
                        } else {
                            consumer.accept("")
                        }
                    }
                },
                { e ->run{
                    consumer.accept("") }
                })
}

fun doTranforms(bitmap: Bitmap, array: Array<Point?>?): Bitmap?{
    //增加图片透视的基础原图
    if (array != null) {
        val quad = FloatArray(8)
        quad[0] = array[0]!!.x.toFloat()
        quad[1] = array[0]!!.y.toFloat()
        quad[2] = array[1]!!.x.toFloat()
        quad[3] = array[1]!!.y.toFloat()
        quad[4] = array[2]!!.x.toFloat()
        quad[5] = array[2]!!.y.toFloat()
        quad[6] = array[3]!!.x.toFloat()
        quad[7] = array[3]!!.y.toFloat()
        val filename = "transInfo_" + System.currentTimeMillis() + ".jpg"
        PageSeg.tranforms(
            bitmap,
            quad,
            filename
        )
        // The output is looked up in external cache right after tranforms returns. If it exists it
        // is decoded, the file is deleted and the bitmap returned; if not, the function returns
        // null.
        val path: File = Util.getContext().externalCacheDir!!
        val trans_f = File(path.absolutePath, filename)
        if (trans_f.exists()) {
            val trans_b = BitmapFactory.decodeFile(trans_f.absolutePath)
            trans_f.delete()
            return trans_b
        }
    }
    return null
}

fun doDeblur(bitmap: Bitmap): Bitmap?{
    // Uses the same timestamped file round trip as doTranforms, without a quad.
    val filename = "transInfo_" + System.currentTimeMillis() + ".jpg"
    PageSeg.deblur(
        bitmap,
        filename
    )
    val cacheDir: File = Util.getContext().externalCacheDir!!
    val trans_f = File(cacheDir.absolutePath, filename)

    if (trans_f.exists()) {
        val trans_b = BitmapFactory.decodeFile(trans_f.absolutePath)
        trans_f.delete()
        return trans_b
    }
    return null
}
