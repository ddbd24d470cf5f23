/*
 * Shows a cached image and lets the user adjust a crop, then cleans up the crop and hands it to
 * the next screen. The type extra chooses the mode. When it is not 1, the four-corner
 * crop_imageview is used, seeded from DataFactory.shotBoxData. Type 1 uses the rectangular
 * cropImageView, whose result arrives asynchronously through its completion listener. On confirm,
 * type 0 uploads the processed crop for question boxes and opens ShotCutActivity. Type 2 opens
 * ShotTestPagerActivity, and other types go through getRemoveShadowBmp. Every failure shows
 * tipDialog, and dismissing it finishes the activity; the predictor model is initialised in reLoad
 * and unloaded in onDestroy.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ShotTypeBox
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.crop.NewRubberOnceActivity
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.utils.PredictorUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.doDeblur
import com.cymezo.ciweicuoti.utils.doTranforms
import com.cymezo.ciweicuoti.utils.ioThread
import com.cymezo.ciweicuoti.utils.isShow
import com.superluo.textbannerlibrary.TextBannerView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_shotcrop.*
import kotlinx.android.synthetic.main.dialog_sacn_tip.view.*

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ShotCropActivity : NoModeBeseActivity() {
    /**
     * Read from the intent and passed to every next screen; in getRemoveShadowBmp it alone decides
     * whether NewRubberOnceActivity is opened.
     */
    var isShot=false
    private lateinit var tipDialog: BottomSheetDialog

    override fun reLoad() {
       PredictorUtils.modelInit()
    }

    override fun initVariableId(): Int {
        return R.layout.activity_shotcrop
    }

    /**
     * Decides both which crop view is visible (1 versus anything else) and which branch the
     * confirm button takes (0, 2 or other).
     */
    var type = 0
    /**
     * Set only after crop_imageview has been laid out, inside the post in setBitmap.
     */
    private var scale = 1f


    override fun initView() {
        App.addActivity(this)
        try {
            isShot=intent.getBooleanExtra("isShot",false)
            // The string template turns a missing extra into the text "null" rather than a null
            // name.
            name= "${intent.getStringExtra("cacheName")}"
            type = intent.getIntExtra("type", 0)
            mainBitmap = ImageUtils.getBitmapByName(name)
        } catch (e: Exception) {
            Log.e("Exception", "${e.message}")
            ToastUtils.showLong(getString(R.string.main_img_error))
            finish()
        }
        crop_imageview.setMLineColor(resources.getColor(R.color.colorAccent))
        crop_imageview.setMGuideLineColor(resources.getColor(R.color.colorAccent))
        cropImageView.type=type
        // Shared failure prompt for every processing path; its dismiss listener finishes the
        // activity, so any failure ends this screen once the prompt closes.
        tipDialog = BottomSheetDialog(this)
        tipDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_sacn_tip, null)
        tipDialog.setContentView(v)
        tipDialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        v.textView3.paint.isFakeBoldText = true
        v.t1.paint.isFakeBoldText = true
        v.t2.paint.isFakeBoldText = true
        v.button2.setOnClickListener {
            tipDialog.dismiss()
        }
        tipDialog.setOnDismissListener {
            finish()
        }
        when (type) {
            0 -> bar_title.text = getString(R.string.bar_title_0)
            1 -> bar_title.text = getString(R.string.bar_title_1)
            2 -> bar_title.text = getString(R.string.bar_title_2)
        }
        if (type != 1) {
            // Corner coordinates are truncated to Int, and index 0 and 1 become x and y. If coords
            // is null or shorter than four, the remaining slots stay null; a fifth coord would
            // overflow the array.
            val points = arrayOfNulls<Point>(4)
            DataFactory.shotBoxData.value?.coords?.forEachIndexed { index, coord ->
                points[index] = Point(coord[0].toInt(), coord[1].toInt())
            }
            cropArray = points
            points.forEach {
                Log.e("cropArray",it.toString())

            }
            cropImageView.visibility = View.GONE
            crop_imageview.visibility= View.VISIBLE
            // A recycled bitmap is skipped, leaving the four-corner view without an image.
            mainBitmap?.let {
                if (!it.isRecycled) {
                    setBitmap(it)
                }
            }
        }else{
            cropImageView.visibility=View.VISIBLE
            crop_imageview.visibility= View.GONE
            textView6.text = getString(R.string.main_tips_1)
            cropImageView.setImageBitmap(mainBitmap)
        }

        // throttleFirst accepts one tap and drops further taps for the next 200 ms.
        btn_rotate.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (type != 1 ){
                        crop_imageview.post {
                            // The angle steps 90, 180, 270, 360 and then resets to 0, because 450
                            // exceeds 360; so 360 is applied once before wrapping.
                            rotate += 90
                            if (rotate > 360)rotate = 0
                            sourceFrame.setAngle(rotate)
                        }
                    }else {
                        // In rectangular mode the bitmap itself is rotated, and the field is
                        // replaced so the later crop uses the rotated pixels.
                        mainBitmap = Util.rotateBitmap(mainBitmap)
                        cropImageView.setImageBitmap(mainBitmap)
                    }


                }
    }

    override fun initData() {
        btn_ok.clicks()//开始裁切按钮
                .throttleFirst(350, TimeUnit.MILLISECONDS)
                .subscribe {
                    StatisticsSdk.clickEvent("整页框选-框选完成-点击", null)
                    MobclickAgent.onEvent(Util.getContext(), "1-8-5-2")
                    // Only an explicit false forces login; a missing key (null) falls through to
                    // processing.
                    var isLogin = DataFactory.loginMap["isLogin"]
                    if (isLogin == false) {
                        startActivity(Intent(this, LoginActivity::class.java))
                    } else when (type) {
                        0 -> {
                            StatisticsSdk.submitTracking("A13")
                            // The scan dialog cycles four messages, and a delayed runnable stops
                            // the banner after 9500 ms. The dismiss listener removes that runnable
                            // so it cannot fire after the dialog closes.
                            val dialog = Util.showD(this,R.layout.dialog_scan){ v,d->
                                val runnable = Runnable { v.findViewById<TextBannerView>(R.id.textBanner).stopViewAnimator() }
                                val list = ArrayList<String>()
                                list.add(getString(R.string.scan_1))
                                list.add(getString(R.string.scan_2))
                                list.add(getString(R.string.scan_3))
                                list.add(getString(R.string.scan_4))
                                v.findViewById<TextBannerView>(R.id.textBanner).setDatas(list)
                                val handler = Handler()
                                handler.postDelayed(runnable,19000/2)
                                d.setOnDismissListener {
                                    handler.removeCallbacks(runnable)
                                    v.findViewById<TextBannerView>(R.id.textBanner).stopViewAnimator()
                                }

                            }
                            if (mainBitmap != null) {
                                ioThread {
                                    // Crop points are read and the heavy transform runs on the
                                    // background thread.
                                    val corpPoints = crop_imageview.getCropPoints()
                                    val dst = transBitmap(mainBitmap!!, corpPoints)

                                    // A null result means processing failed: on the UI thread the
                                    // dialog is closed and the prompt is shown unless isShow is
                                    // already set.
                                    dst?.let { getCorpBmp(it,dialog) } ?: runOnUiThread {
                                        dialog.dismiss()
                                        if (!isShow) tipDialog.show()
                                    }
                                }
                            }
                        }
                        2 -> {
                            if (mainBitmap != null) {
                                StatisticsSdk.submitTracking("A3")
                                testPaperDoing(mainBitmap!!)
                            }
                        }
                        else -> {
                            StatisticsSdk.submitTracking("A24")
                            // The cropped bitmap is delivered to the completion listener
                            // registered below.
                            cropImageView.getCroppedImageAsync()
                        }
                    }
                }
        // Handles the rectangular crop result; no corner points are passed, so transBitmap only
        // deblurs and runs the model on it.
        cropImageView.setOnCropImageCompleteListener { view, result ->
            val dialog = Util.showD(this,R.layout.dialog_scan){ v,d->
                v.findViewById<TextBannerView>(R.id.textBanner).visibility=View.GONE
                val tv = v.findViewById<TextView>(R.id.tv_hint)
                tv.visibility=View.VISIBLE
                tv.text= getString(R.string.loading_wq)
            }
            ioThread {
                val dst = transBitmap(result.bitmap, null)
                dst?.let { getRemoveShadowBmp(it,dialog) }
            }
        }

    }
    /**
     * Test-paper path: the image is corrected with the current corner points and passed on with
     * true as the third argument.
     */
    private fun testPaperDoing(bitmap: Bitmap){
        val dialog = Util.showD(this,R.layout.dialog_scan){v,_->
            v.findViewById<TextBannerView>(R.id.textBanner).visibility=View.GONE
            val tv = v.findViewById<TextView>(R.id.tv_hint)
            tv.visibility=View.VISIBLE
            tv.text= getString(R.string.loading_testpage)
        }
        ioThread {
            val dst = transBitmap(bitmap, crop_imageview.getCropPoints())
            //                进行切题
            dst?.let {
                // The next screen is started and finish is called from the background thread; only
                // the dialog dismissal is posted to the UI thread.
                ShotTestPagerActivity.startShotTestPagerActivity(this, it, true,isShot)
                this.finish()
                runOnUiThread {
                    dialog.dismiss()
                }
            } ?: runOnUiThread {
                dialog.dismiss()
                if (!isShow) tipDialog.show()
            }
        }
    }

    private fun setBitmap(original: Bitmap) {
        // Posting waits for layout, so the scale and the seeded corner points apply to the
        // measured view.
        crop_imageview.setImageToCrop(original)
        crop_imageview.post {
            scale = crop_imageview.getMScaleX()
            crop_imageview.setCropPoints(cropArray)
        }
    }

    /**
     * Pipeline: with points, doTranforms runs first, and a null transform returns the untouched
     * original. A null deblur after that returns null. Without points, a null deblur returns the
     * original. The local mainBitmap shadows the field.
     */
    fun transBitmap(original: Bitmap, list: Array<Point?>?): Bitmap? {
//        原图
        var mainBitmap: Bitmap = original
        list?.let {
            val tempBitmap =
                    doTranforms(mainBitmap, list)
                            ?: return mainBitmap
            mainBitmap =
                    doDeblur(tempBitmap)
                            ?: return null

        } ?: run { mainBitmap = doDeblur(mainBitmap) ?: return mainBitmap }

        // When the model callback yields a non-empty path, that file is decoded as the result and
        // then deleted. The returned bitmap reflects it only if the callback runs before runModel
        // returns.
        PredictorUtils.runModel(mainBitmap) {
            if (it.isNotEmpty()) {
                mainBitmap = BitmapFactory.decodeFile(it)
                File(it).delete()
            }
        }
        return mainBitmap
    }

    fun getCorpBmp(bmp: Bitmap,dialog:Dialog) {
        //开始切题
        val file = Util.saveBitmap2File(bmp, externalCacheDir!!.absolutePath, System.currentTimeMillis().toString());
        // Uploads the image as the multipart form field "file"; the temp file is deleted on
        // success, on failure and on error.
        HttpFactory.box_question(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())).build(),
                { bean ->
                    if (bean.success!!) {
                        DataFactory.shotBox.clear()
                        // Each diagram entry is read as [top, bottom, left, right]. For example,
                        // [10, 50, 5, 80] becomes RectF(5, 10, 80, 50). Types are matched by
                        // index, with "" when absent, so shotBox and shotCutTypes stay parallel.
                        DataFactory.shotCutTypes = bean.data.diagram.mapIndexedTo(ArrayList()) { index, it ->
                                    val rec = RectF(it[2].toFloat(), it[0].toFloat(), it[3].toFloat(), it[1].toFloat())
                                    val type = bean.data.types?.let {
                                        if (it.size > index) it[index] else ""
                                    } ?: ""
                                    DataFactory.shotBox.add(ShotTypeBox(rec, type))
                                    type
                                }

                        // The source bitmap and the server md5 go to the cutting screen before
                        // this activity closes.
                        ShotCutActivity.startShotCutActivity(this@ShotCropActivity, bmp, false, bean.data.md5)
                        file.delete()
                        dialog.dismiss()
                        finish()
                    } else {
                        file.delete()
                        dialog.dismiss()
                        if (!isShow) tipDialog.show()
                    }
                }, {
            file.delete()
            dialog.dismiss()
            if (!isShow) tipDialog.show()
        })

    }

    fun getRemoveShadowBmp(bmp: Bitmap,dialog:Dialog) {
        // The timestamp becomes the cache key that NewRubberOnceActivity receives as cacheName.
        val cacheTime = System.currentTimeMillis().toString()
        ImageUtils.addBitmapToCache(cacheTime, bmp)
        if (isShot){
            startActivity(Intent(this,NewRubberOnceActivity::class.java).putExtra("position",0).putExtra("cacheName",cacheTime).putExtra("isShot",isShot))
        }else{
            // Only type 2 passes true as the third argument; every other type passes false.
            if (type==2){
                ShotTestPagerActivity.startShotTestPagerActivity(this, bmp, true,isShot)
            }else{
                ShotTestPagerActivity.startShotTestPagerActivity(this, bmp, false,isShot)
            }
        }
        dialog.dismiss()
        finish()
    }

    override fun onDestroy() {
        // The model is unloaded here, matching the modelInit call in reLoad.
        PredictorUtils.onUnloadModel()
        super.onDestroy()
        MobclickAgent.onEvent(Util.getContext(), "1-8-5-1")
    }

    private var mainBitmap: Bitmap? = null
    /**
     * Degrees handed to sourceFrame.setAngle, kept in 0..360 by the wrap in the rotate handler.
     */
    var rotate = 0
    var name=""

    var centerPoint = PointF()
    /**
     * Filled from shotBoxData in initView and applied to crop_imageview after layout in setBitmap.
     */
    var cropArray = arrayOfNulls<Point>(4)
}
