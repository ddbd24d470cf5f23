/*
 * Lets the user adjust a rectangle over the bitmap held in ShotCutActivity.mainBitmap, and returns
 * the result to the caller through setResult. The rectangle arrives through the companion's static
 * rectF, which startShotCutEditActivity fills before launch. After main_img is laid out, getRatio
 * gives a float array, and a CutEditView sized to the image is handed that array plus the same
 * RectF object. Done returns the rectangle's four edges. Delete returns isDelete true. Back and
 * the system back key both restore the snapshot taken in rectCopy, so edits made to the shared
 * object are undone.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.CutEditView
import com.cymezo.ciweicuoti.utils.getRatio

import kotlinx.android.synthetic.main.activity_shotedit.*

import java.util.concurrent.TimeUnit

class ShotCutEditActivity : NoModeBeseActivity() {
    private var floatArray: FloatArray? = null
    private var cutView: CutEditView? = null
    private var rectCopy = RectF()

    /**
     * The delete button shows only when the launcher passed a nonzero type; a missing extra counts
     * as 0 and hides it.
     */
    override fun initView() {
        findViewById<ImageButton>(R.id.btn_delete).visibility =
            if (intent.getIntExtra("type", 0) == 0)
                View.GONE
            else View.VISIBLE
    }

    override fun initData() {
        main_img.setImageBitmap(ShotCutActivity.mainBitmap)


        // Posting defers the work until main_img has been measured, so getRatio and the
        // measuredWidth/measuredHeight used below see real sizes instead of 0.
        main_img.post {
            if (ShotCutActivity.mainBitmap != null)
                floatArray = ShotCutActivity.mainBitmap?.let {
                    getRatio(main_img, it)
                }
            // With no bitmap, floatArray stays null, no CutEditView is added and nothing can be
            // edited.
            if (floatArray == null) return@post
            // This copies the values, not the reference, so later in-place edits to rectF leave
            // the snapshot intact for the undo on back.
            rectF?.let {
                rectCopy.set(it)
            }

            cutView = CutEditView(this).apply {
                this.layoutParams = FrameLayout.LayoutParams(
                    main_img.measuredWidth,
                    main_img.measuredHeight
                ).apply {
                    this.gravity = Gravity.CENTER
                }
                // The same RectF instance is shared with the view rather than a copy, and the call
                // throws if the companion rectF is null.
                rectF = ShotCutEditActivity.rectF!!
                floatArray = this@ShotCutEditActivity.floatArray
            }
            framelayout.addView(cutView)
        }

        // throttleFirst keeps only the first tap in each 350 ms window, so a double tap cannot
        // send two results.
        btn_ok.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.clickEvent("编辑错题区域-完成-点击",null)
            val intent = Intent()
            // The edges are packed in the order left, top, right, bottom; the caller must unpack
            // them in that order.
            intent.putExtra("rectF", floatArrayOf(rectF!!.left, rectF!!.top, rectF!!.right, rectF!!.bottom))
            intent.putExtra("isDelete", false)
            setResult(Activity.RESULT_OK, intent)

            finish()
        }

        // No setResult is called here, so the caller receives RESULT_CANCELED, unlike
        // onBackPressed, which reports RESULT_OK.
        back.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            rectF?.set(rectCopy)
            finish()
        }
        btn_delete.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.clickEvent("编辑错题区域-删除-点击",null)
            onFinish(true)
        }

    }

    /**
     * This always reports RESULT_OK without a "rectF" extra, so callers must check isDelete before
     * reading coordinates.
     */
    fun onFinish(isDelete: Boolean) {
        val intent = Intent()
        intent.putExtra("isDelete", isDelete)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {

        rectF?.set(rectCopy)
        onFinish(false)
    }

    override fun initVariableId(): Int = R.layout.activity_shotedit
    companion object {
        /**
         * Static state shared between the launcher and this activity; it outlives any single
         * instance.
         */
        var rectF: RectF? = null
        fun startShotCutEditActivity(
            activity: NoModeBeseActivity,
            rectF_: RectF?,
            scale: Float,
            type: Int,
            requestCode: Int
        ) {
            // A null argument keeps whatever rectangle was stored before, instead of clearing it.
            rectF_?.let {
                rectF = it
            }
            activity.startActivityForResult(
                Intent(activity, ShotCutEditActivity::class.java)
                    .putExtra("scale", scale)
                    .putExtra("type", type),
                requestCode
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cutView = null
        // The rectangle is cleared only when the activity is really ending, so it survives
        // recreation such as rotation.
        if (isFinishing) rectF = null
    }

}
