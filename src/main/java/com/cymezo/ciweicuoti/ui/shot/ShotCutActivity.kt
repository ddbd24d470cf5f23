/*
 * Shows a captured page picture, lets the user pick, add, edit and delete question boxes drawn
 * over it, and crops the checked boxes into shared lists for the next screen. The picture comes in
 * through the static mainBitmap, which the launcher must set before the activity starts; initView
 * finishes at once when it is null. At start a background job builds an answer-removed copy
 * (removeBitmap), and the switch flips main_img between the two, with removeDone and a loading
 * dialog coordinating a switch press that comes before the job ends. Boxes are added or edited in
 * ShotCutEditActivity and come back through onActivityResult, while an overlay drawn in
 * ImageRubberActivity arrives through DataFactory.observerBmpData. On the next button, convertBmp
 * builds the picture to cut and cutBmp maps each checked box from view space to bitmap pixels
 * before ShotEditActivity opens.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.alexvasilkov.gestures.views.GestureFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.PageSeg
import com.cymezo.ciweicuoti.entity.ShotTypeBox
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.crop.ImageRubberActivity
import com.cymezo.ciweicuoti.ui.view.EditMaskView
import com.cymezo.ciweicuoti.ui.view.NoArrayMaskView
import com.cymezo.ciweicuoti.utils.CutView
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.getRatio
import com.cymezo.ciweicuoti.utils.ioThread
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.superluo.textbannerlibrary.TextBannerView
import com.umeng.analytics.MobclickAgent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 错题选择
 */

class ShotCutActivity : NoModeBeseActivity() {

    /**
     * Static state shared by every instance: the picture is handed over through mainBitmap, not
     * the Intent, and onDestroy nulls it and clears tempRectF.
     */
    companion object {
        var mainBitmap: Bitmap? = null
        var tempRectF: ArrayList<RectF> = arrayListOf()

        /**
         * mainBitmap must be set before startActivity, because initView reads it at creation; only
         * isTest and md5 travel as extras.
         */
        fun startShotCutActivity(context: NoModeBeseActivity, srcBmp: Bitmap, isTest: Boolean, md5: String) {
            mainBitmap = srcBmp
            context.startActivity(
                Intent(context, ShotCutActivity::class.java).putExtra(
                    "isTest",
                    isTest
                ).putExtra("md5", md5)
            )
        }
    }


    /**
     * The original picture with the removal overlay drawn over it, from removeLoad or md5LoadPic;
     * same size as mainBitmap.
     */
    private var removeBitmap: Bitmap? = null
    /**
     * Overlay from the rubber screen, loaded in the initData observer and drawn over the base
     * picture by convertBmp.
     */
    private var empBitmap: Bitmap? = null
    /**
     * True while main_img shows removeBitmap; the rubber button, the switch and convertBmp all
     * pick the bitmap by this flag.
     */
    private var isInRemove: Boolean = false
    /**
     * Set on the UI thread once removeLoad ends, with or without a result; onDestroy recycles
     * mainBitmap only when it is true, otherwise the job does it.
     */
    private var removeDone: Boolean = false
    private var isTest = false

    var cutView: CutView? = null

    override fun initVariableId() = R.layout.activity_select

    // 声明一个BottomSheetDialog
    private var bsDialog: BottomSheetDialog? = null

    /**
     * Returns before any view setup when mainBitmap is null, which is the case for an instance not
     * started through startShotCutActivity once onDestroy has cleared the field.
     */
    override fun initView() {
        if (mainBitmap == null) {
            finish()
            return
        }

        // Starts the background removal right away, so the result is often ready before the user
        // touches the switch.
        removeLoad()
        md5 = intent.getStringExtra("md5").toString()
        isTest = intent.getBooleanExtra("isTest", false)

        //点击橡皮擦
        findViewById<LinearLayout>(R.id.btn_rubber).clicks().throttleFirst(
            350, TimeUnit.MILLISECONDS
        ).subscribe {
            if (mainBitmap == null) {
                return@subscribe
            }
            // The cache key is the current time; the picture sent is whichever one main_img now
            // shows.
            var ckey = System.currentTimeMillis().toString()
            if (isInRemove) {
                ImageUtils.addBitmapToCache(ckey, removeBitmap!!)
            } else {
                ImageUtils.addBitmapToCache(ckey, mainBitmap!!)
            }
            // Stays empty when there is no overlay yet, so the rubber screen receives an empty
            // key; the emp suffix keeps the two keys apart even inside the same millisecond.
            var empKey = ""
            if (empBitmap != null) {
                empKey = System.currentTimeMillis().toString() + "emp"
                ImageUtils.addBitmapToCache(empKey, empBitmap!!)
            }
            startActivity(
                Intent(
                    this,
                    ImageRubberActivity::class.java
                ).putExtra("cacheName", ckey)
                    .putExtra("cacheEmp", empKey)
            )
        }

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            doBack()
        }
        App.addActivity(this)
        findViewById<GestureFrameLayout>(R.id.gest_layout).controller.settings.setDoubleTapEnabled(false)
        findViewById<ImageView>(R.id.main_img).setImageDrawable(
            BitmapDrawable(
                resources,
                mainBitmap
            )
        )

        // Runs after layout, so measured sizes are real; getRatio's result is read by cutBmp,
        // where indexes 0 and 1 divide and indexes 2 and 3 are subtracted to map view points to
        // bitmap pixels.
        findViewById<ImageView>(R.id.main_img).post {
            floatArray = getRatio(findViewById<ImageView>(R.id.main_img), mainBitmap!!)

            // The box layer gets the image view's measured size and is loaded with the detected
            // boxes in DataFactory.shotBox plus the same ratio array.
            cutView = CutView(this)
            cutView?.setMask(false)
            cutView?.layoutParams = FrameLayout.LayoutParams(
                findViewById<ImageView>(R.id.main_img).measuredWidth,
                findViewById<ImageView>(R.id.main_img).measuredHeight
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            cutView?.setList(DataFactory.shotBox, floatArray)
            findViewById<FrameLayout>(R.id.framelayout).addView(cutView)

            cutView?.setOnItemSelectClickListener(object : CutView.OnItemSelectClickListener {
                override fun onAdd(index: Int) {
                }

                override fun onRemove(index: Int) {
                }

                // Opens the editor on the box's own rectF with mode 1 and REQUEST_CODE_EDIT;
                // onActivityResult then deletes the box or redraws.
                override fun onDoubClick(index: Int) {
                    val shotTypeBox = cutView!!.pointList.get(index)!!
                    ShotCutEditActivity.startShotCutEditActivity(
                        this@ShotCutActivity,
                        shotTypeBox.rectF, scale, 1, REQUEST_CODE_EDIT
                    )
                }

                // With boxes checked, the button label carries cutView's checkSize in brackets and
                // gets the active background; with none it falls back to the plain label and the
                // inactive background.
                override fun onChange(size: Int) {
                    if (size != 0) {
                        findViewById<Button>(R.id.btn_next).text = "${getString(R.string.add_book)}(${cutView?.checkSize})"
                        findViewById<Button>(R.id.btn_next).background = getDrawable(R.drawable.shape_sm_btn_bg)
                    } else {
                        findViewById<Button>(R.id.btn_next).text = getString(R.string.add_book)
                        findViewById<Button>(R.id.btn_next).background = getDrawable(R.drawable.shape_uc_btn_bg)
                    }
                }

            })
            // Guide mode: the last box in pointList is highlighted by a mask added to the window's
            // decor view, so its rect is pushed down by the toolbar and status bar heights to move
            // from the frame's coordinates to window coordinates.
            if (isTest) {
                StatisticsSdk.clickEvent("选择题目-选择错题框提示-知道了-点击", null)
                val lastbox = cutView!!.pointList[cutView!!.pointList.size - 1]
                val cutRectF = lastbox?.rectF
                cutRectF?.apply {
                    var rectF = RectF()
                    rectF.set(
                        left,
                        top + findViewById<Toolbar>(R.id.toolbar2).measuredHeight + Util.getStatusBarHeight(),
                        right,
                        bottom + findViewById<Toolbar>(R.id.toolbar2).measuredHeight + Util.getStatusBarHeight()
                    )
                    Log.e("toolbar2", findViewById<Toolbar>(R.id.toolbar2).measuredHeight.toString())
                    var view = EditMaskView(this@ShotCutActivity, rectF, window.decorView as ViewGroup)
                    (view).setOnItemSelectClickListener(object : EditMaskView.OnItemSelectClickListener {
                        override fun onTouch() {
                            // this@apply is the box's own rect, not the shifted copy, because
                            // setAdd works in the box layer's coordinates.
                            cutView?.setAdd(this@apply)
                            StatisticsSdk.clickEvent("选择题目-大小调节提示-知道了-点击", null)
                        }

                        override fun dismiss() {
                            App.backShotActivity()
                        }
                    })
                    (window.decorView as ViewGroup).addView(view)
                }
            }

        }

        //点击添加-手动框题
        findViewById<LinearLayout>(R.id.lin_checkbox).clicks().throttleFirst(
            350,
            TimeUnit.MILLISECONDS
        )
            .subscribe {
                StatisticsSdk.submitTracking("A15")
                StatisticsSdk.clickEvent("选择题目-手动框题-点击", null)
                MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-2")
                cutView?.let {
                    // The new box is centred horizontally, 200 dp wide, and runs 30 px above to 70
                    // px below the centre, so it is 100 px tall; a 1000 by 1400 view with
                    // dp2Px(100) = 300 gives (200, 670, 800, 770).
                    var x = it.width / 2F
                    var y = it.height / 2F
                    var addRectF = RectF(
                        x - Util.dp2Px(100),
                        y - 30,
                        x + Util.dp2Px(100),
                        y + 70
                    )
                    // Mode 0 here against 1 on double click; the result returns under
                    // REQUEST_CODE_ADD.
                    ShotCutEditActivity.startShotCutEditActivity(
                        this,
                        addRectF,
                        scale,
                        0,
                        REQUEST_CODE_ADD
                    )
                }
            }


        // The checked value is ignored and the state comes from isInRemove; when the job ended
        // without a result, doRemove changes nothing and the original picture stays.
        findViewById<SwitchCompat>(R.id.btn_remove).setOnCheckedChangeListener { _, _ ->
            if (!isInRemove) {
                doRemove()
                StatisticsSdk.clickEvent("选择题目-去除答案-点击", null)
            } else {
                findViewById<ImageView>(R.id.main_img).setImageDrawable(
                    BitmapDrawable(
                        resources,
                        mainBitmap
                    )
                )
                isInRemove = false
                StatisticsSdk.clickEvent("选择题目-保留答案-点击", null)
            }
        }

        // Clears every checked box at once; with none checked it only shows a toast.
        findViewById<ImageButton>(R.id.delete).clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                cutView?.let {
                    if (it.checkList.isEmpty()) {
                        ToastUtils.showShort("请选择一道题目！")
                        return@subscribe
                    } else {
                        it.removeAllCheck()
                    }
                }
            }

    }

    /**
     * Asks for confirmation; on yes it empties the ImageUtils cache, which also drops the keys
     * handed to the rubber screen, and finishes.
     */
    private fun doBack() {
        BaseTipBottomSheets.tipsDialog.show(
            getString(R.string.tips_title), getString(R.string.is_goback_shot),
            true, getString(R.string.no),
            getString(R.string.yes), object : BaseTipBottomSheets.OnDialogButtonClickListener {
                override fun onClick() {
                    BaseTipBottomSheets.tipsDialog.dismiss()
                    StatisticsSdk.clickEvent("选择题目-重拍-点击", null)
                    ImageUtils.removeAllCache()
                    finish()
                }

                override fun onCancel() {
                    BaseTipBottomSheets.tipsDialog.dismiss()
                }

            })
    }


    private fun removeLoad() {
        // The bitmap is captured locally because onDestroy may null the static field while the job
        // is still running.
        val srcBitmap = mainBitmap!!
        ioThread {
            val filePath =
                File(externalCacheDir!!.absolutePath, "remove_${System.currentTimeMillis()}.png")
            PageSeg.remove(srcBitmap, filePath.name)
            // Success is judged only by the PNG existing afterwards; the result is a fresh bitmap
            // of the source size with the source drawn first and the decoded PNG over it at 0,0.
            if (filePath.exists()) {
                val resultBitmap =
                    Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, srcBitmap.config)
                val objectBitmap = BitmapFactory.decodeFile(filePath.absolutePath)
                val canvas = Canvas(resultBitmap)
                canvas.drawBitmap(srcBitmap, 0f, 0f, null)
                canvas.drawBitmap(objectBitmap, 0f, 0f, null)
                // The decoded layer is needed only for the draw; just resultBitmap is kept.
                objectBitmap.recycle()
                runOnUiThread {
                    removeDone = true
                    // After destruction nothing will show the result, and onDestroy skipped
                    // mainBitmap because removeDone was still false, so both are recycled here.
                    if (isDestroyed) {
                        resultBitmap.recycle()
                        if (!srcBitmap.isRecycled) srcBitmap.recycle()
                    } else {
                        removeBitmap = resultBitmap
                        // A showing dialog means doRemove is waiting for this result, so the
                        // picture is swapped and the switch state applied now; otherwise it waits
                        // for the next switch press.
                        if (dialog?.isShowing == true) {
                            findViewById<ImageView>(R.id.main_img).setImageDrawable(
                                BitmapDrawable(
                                    resources,
                                    removeBitmap
                                )
                            )
                            isInRemove = true
                            dialog?.dismiss()
                        }
                    }
                }
            } else {
                // Without a file only the waiting dialog closes; removeBitmap stays null.
                runOnUiThread {
                    removeDone = true
                    if (isDestroyed) {
                        if (!srcBitmap.isRecycled) srcBitmap.recycle()
                    } else {
                        dialog?.dismiss()
                    }
                }
            }

        }
    }

    private var dialog: Dialog? = null
    /**
     * Three cases: no result yet shows the loading dialog that removeLoad later closes; a ready
     * result is shown at once; a job that ended without a result does nothing.
     */
    private fun doRemove() {
        StatisticsSdk.submitTracking("A14")
        if (removeBitmap == null && !removeDone) {
            dialog = Util.showD(
                this,
                R.layout.dialog_scan
            ) { it, dialog ->
                it.findViewById<TextBannerView>(R.id.tbv).visibility = View.GONE
                with(it.findViewById<TextView>(R.id.des)) {
                    visibility = View.VISIBLE
                    text = getString(R.string.loading_remove)
                }
            }
        } else if (removeBitmap != null) {
            findViewById<ImageView>(R.id.main_img).setImageDrawable(
                BitmapDrawable(
                    resources,
                    removeBitmap
                )
            )
            isInRemove = true
        }

    }


    /**
     * Request codes that tell the add result from the edit result in onActivityResult.
     */
    private var REQUEST_CODE_ADD = 1001
    var REQUEST_CODE_EDIT = 1002


    /**
     * Posts the md5 as a JSON body to the handwriting removal service and on success composes
     * removeBitmap the same way as removeLoad, from a base64 mask; any exception in that step is
     * swallowed, and the dialog closes on both success and error.
     */
    private fun md5LoadPic(dialog: Dialog) {

        var maprequestBody = HashMap<String, String>()
        maprequestBody.put("md5", md5)

        var gbody = Gson().toJson(maprequestBody)


        val requestBody =
            gbody.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

        // Held in compositeDisposable so onDestroy can clear the request.
        compositeDisposable.add(
            HttpFactory.removeHandwritten(requestBody, {
                if (it.success!!) {
                    try {
                        removeBitmap = Bitmap.createBitmap(
                            mainBitmap!!.width,
                            mainBitmap!!.height,
                            mainBitmap!!.config
                        )
                        val result = Util.base64ToBitmap(it.data.mask)
                        var canvas = Canvas(removeBitmap!!)
                        canvas.drawBitmap(mainBitmap!!, 0f, 0f, null)
                        canvas.drawBitmap(result!!, 0f, 0f, null)
                        findViewById<ImageView>(R.id.main_img).setImageDrawable(
                            BitmapDrawable(
                                resources,
                                removeBitmap
                            )
                        )
                        result?.recycle()
                        isInRemove = true
                        StatisticsSdk.clickEvent("擦除笔迹-完成-点击", null)
                    } catch (ex: Exception) {

                    }

                }
                dialog?.apply {
                    dismiss()
                }
            }, {

                dialog?.apply {
                    dismiss()
                }
            })
        )


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD) {
                // The editor returns left, top, right, bottom as four floats; the new box is added
                // checked with an empty type, and missing data ends the method.
                val rectF = data?.getFloatArrayExtra("rectF") ?: return
                cutView?.setCheck(ShotTypeBox(RectF(rectF[0], rectF[1], rectF[2], rectF[3]), ""))
            }

            if (requestCode == REQUEST_CODE_EDIT) {
                // Missing data returns early; otherwise the edited box is removed or the layer
                // just redraws with the changed rect.
                val isDel = data?.getBooleanExtra("isDelete", false) ?: return
                if (isDel) cutView?.removeIndex() else cutView?.invalidate()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return, including from the editor and the rubber screen.
        cutView?.change()
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Recycles the shared bitmaps and clears the static lists, so nothing from this session
     * carries into the next launch. While the removal job still runs, it recycles the source.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (removeDone) mainBitmap?.apply {
            if (!isRecycled) {
                recycle()
            }
        }
        removeBitmap?.apply {
            if (!isRecycled) {
                recycle()
            }
        }
        removeBitmap = null
        mainBitmap = null
        DataFactory.shotBox.clear()
        tempRectF.clear()
        compositeDisposable.clear()
    }

    override fun initData() {
        // Needs at least one checked box; cropping fills DataFactory before ShotEditActivity
        // opens, and any exception during it shows an error and closes this screen.
        findViewById<Button>(R.id.btn_next).clicks().throttleFirst(350,TimeUnit.MILLISECONDS).subscribe {
            MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3")
            StatisticsSdk.submitTracking("A17")
            if (cutView?.checkList!!.isEmpty()) {
                ToastUtils.showShort(getString(R.string.select_at_last))
                return@subscribe
            } else {
                Log.e("box size", DataFactory.shotBox.toString())
                try {
                    cutBmp(convertBmp())
                    StatisticsSdk.clickEvent("选择题目-题目数量-加入错题本-点击", arrayOf(cutView!!.checkList.size,"","",""))
                    startActivity(Intent(this, ShotEditActivity::class.java))
                } catch (ex: Exception) {
                    ToastUtils.showShort(getString(R.string.crop_error))
                    finish()
                }

            }

        }
        // With no detected boxes, a hint pointing at the manual box button is added once layout is
        // done.
        if (DataFactory.shotBox.isEmpty()) {
            findViewById<ImageView>(R.id.main_img).post {
                //无识别框时提示手动框题
                (window.decorView as ViewGroup).addView(
                    NoArrayMaskView(this, findViewById<LinearLayout>(R.id.lin_checkbox), window.decorView as ViewGroup)
                )
            }
        }

        DataFactory.observerBmpData.observe(this) {
            it?.apply {
                // An empty cache name is ignored; otherwise the previous overlay is recycled and
                // the new one shown in mark_img above the picture.
                if (this.cacheName.length > 0) {
                    empBitmap?.recycle()
                    empBitmap = ImageUtils.getBitmapByName(cacheName)
                    findViewById<ImageView>(R.id.mark_img).setImageBitmap(empBitmap)
                }

            }
        }
    }


    /**
     * With an overlay it returns a new ARGB_8888 bitmap holding the shown base picture with the
     * overlay on top; without one it returns the shown bitmap itself, not a copy.
     */
    private fun convertBmp(): Bitmap {
        if (empBitmap != null) {
            val emptyBitmap = Bitmap.createBitmap(mainBitmap!!.width, mainBitmap!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(emptyBitmap!!)
            canvas.drawBitmap(if (isInRemove && (removeBitmap != null)) removeBitmap!! else mainBitmap!!, 0f, 0f, null)
            canvas.drawBitmap(empBitmap!!, 0f, 0f, null)
            return emptyBitmap
        } else {
            return if (isInRemove && (removeBitmap != null)) removeBitmap!! else mainBitmap!!
        }
    }


    /**
     * Stays 1 in this class; passed to the editor on both add and edit.
     */
    var scale = 1F

    private var floatArray = floatArrayOf()

    /**
     * Read from the launch Intent in initView and sent by md5LoadPic.
     */
    private var md5 = ""
    private var checkIndex = 0
    /**
     * Each checked box is mapped to pixels as (view - offset) / ratio: with ratio 0.5 and x offset
     * 40, a view left of 140 becomes (140 - 40) / 0.5 = 200.
     */
    private fun cutBmp(bmp: Bitmap) {
        val arrayType = arrayListOf<String>()
        cutView?.apply {
            checkList?.apply {
                for (map in this) {
                    val rectf = RectF()
                    var ratDX = if (floatArray[2] != 0F) Util.dp2Px(9) else 0F
                    var ratDY = if (floatArray[3] != 0F) Util.dp2Px(9) else 0F
                    Log.e("map value",map.value.toString())
                    val realleft = (map.value.rectF.left - floatArray[2]) / floatArray[0]
                    val realtop = (map.value.rectF.top - floatArray[3]) / floatArray[1]
                    val realright = (map.value.rectF.right - floatArray[2]) / floatArray[0]
                    val realbottom = (map.value.rectF.bottom - floatArray[3]) / floatArray[1]
                    rectf.set(realleft,realtop, realright, realbottom)
                    Log.e("rectf",rectf.toString())
                    // A box poking past the top or left edge is cut to start at 0 and keeps only
                    // its inside part, so a left of -20 with a right of 300 gives left 0 and width
                    // 300.
                    var pWidth = if (rectf.left.toInt() < 0) rectf.right else rectf.width()
                    var pHeight = if (rectf.top.toInt() < 0) rectf.bottom else rectf.height()
                    var left = if (rectf.left.toInt()<0) 0 else rectf.left.toInt()
                    var top = if (rectf.top.toInt()<0) 0 else rectf.top.toInt()
                    var btn = left + pWidth.toInt()
                    // Width is trimmed to end at the picture edge, so left 900 and width 200 on a
                    // 1000 px picture gives 100; a negative remainder is replaced by 30.
                    if (btn > bmp.width) {
                        pWidth = (bmp.width - left).toFloat()
                        if (pWidth < 0) {
                            pWidth = 30F
                        }
                    }
                    var bottomnum = top + pHeight.toInt()
                    if (bottomnum > bmp.height) {
                        pHeight = (bmp.height - top).toFloat()
                        if (pHeight < 0) {
                            pHeight = 30F
                        }
                    }
                    // Rechecks with the float size, which the int sums above truncated: left 900
                    // and width 100.6 passes the first test, since 900 + 100 = 1000, but fails
                    // here and becomes 100.
                    if (left + pWidth > bmp.width) {
                        pWidth = bmp.width - left.toFloat()
                    }
                    if (top + pHeight > bmp.height) {
                        pHeight = bmp.height - top.toFloat()
                    }
                    // A box over the whole picture gives bmp itself, which onDestroy may recycle,
                    // so the editor gets a copy then.
                    val cuBitmap: Bitmap = Bitmap.createBitmap(bmp, left, top, pWidth.toInt(), pHeight.toInt())
                        .let { if (it === bmp) it.copy(Bitmap.Config.ARGB_8888, true) else it }



                    // Each crop goes in its own one-item list appended to
                    // DataFactory.shotCutBitmap, and its type is collected in the same order.
                    val list = arrayListOf<Bitmap>()
                    list.add(cuBitmap)
                    arrayType.add(map.value.type)

                    DataFactory.shotCutBitmap.add(list)

                }
            }
        }
        // The type list replaces the shared one in full, while shotCutBitmap is only appended to.
        DataFactory.shotCutTypes = arrayType
    }

}
