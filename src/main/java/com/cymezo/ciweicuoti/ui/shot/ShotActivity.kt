/*
 * A camera screen that captures a whole page or a single question and hands the picture to a crop
 * screen. A shot is taken either by tap or automatically once on-device page detection on live
 * frames has settled. Camera shots arrive in onPictureTaken and album picks in onActivityResult.
 * By shot type they go either to CropActivity or, for editing, through takeOnce (one-off detection
 * on the still) or straight into getCoords, which caches the bitmap, scales the box into
 * DataFactory.shotBoxData and starts ShotCropActivity. openFrame starts live detection and
 * clearFrame tears it down; they share detectService, is_init, is_auto_open and autoArray, and
 * detection resumes only when openFrame runs again after a clearFrame. isUseMode switches between
 * guide mode (0), normal mode (1) and plain camera mode (2), and its observer rearranges the
 * controls.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.activity.viewModels
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.BoxInfo
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.PageSeg
import com.cymezo.ciweicuoti.entity.PicBoxBeanTest
import com.cymezo.ciweicuoti.entity.ShotBoxEntity
import com.cymezo.ciweicuoti.entity.ShotTypeBox
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.crop.CropActivity
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.JumpPermissionManagement
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.TabSelectView
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.YUVUtil
import com.cymezo.ciweicuoti.utils.GlideLoad
import com.cymezo.ciweicuoti.utils.ioThread
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.otaliastudios.cameraview.size.Size
import com.superluo.textbannerlibrary.TextBannerView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.android.synthetic.main.activity_shot.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class ShotActivity : NoModeBeseActivity() {
    /**
     * Page box from the latest detection, set by shotFormFrame after live detection settles or by
     * takeOnce for a still picture, and read by getCoords to place the crop corners; takeOnce
     * resets it to null before it detects.
     */
    public var box: BoxInfo? = null
    /**
     * Single-thread executor that runs model loading and per-frame detection. It is non-null only
     * while live detection runs, which is how openFrame avoids starting twice and how the
     * settled-frame callback checks that detection was not already stopped.
     */
    public var detectService: ExecutorService? = null
    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private val REQUEST_CODE_ALBUM = 1013//相册返回码
    /**
     * When true, the shot button is hidden and frames are fed to detection. It follows auto_check,
     * except in the single-question tab and in guide or plain camera mode, where it is forced
     * false.
     */
    private var is_auto_open: Boolean = false
    /**
     * True only after PageSeg.init reports success. clearFrame resets it, so the frame processor
     * ignores frames until openFrame loads the model again.
     */
    private var is_init = false
    /**
     * Set from the spread of recent scores. When true, the next EDIT picture goes straight to
     * getCoords with the live box instead of a one-off detection.
     */
    private var is_focus: Boolean = false
    /**
     * True while the album picker is open, so onResume closes the camera instead of restarting
     * detection and onPause skips clearFrame. It is cleared when the pick is cancelled, when
     * loading fails, or when getCoords processes a picture.
     */
    private var isFormAlbum: Boolean = false
    /**
     * Read from the take_type extra; forces the single-question path in getCoords and skips
     * one-off detection for EDIT shots.
     */
    private var isShot: Boolean = false
    private lateinit var tipDialog: BottomSheetDialog
    private val model: ShotViewModel by viewModels()
    /**
     * -1 before setup, 0 guide mode, 1 normal camera after leaving the guide, 2 plain camera. It
     * is set from the isUseMode extra, from taps and back presses, and from onResume.
     */
    private val isUseMode = MutableLiveData<Int?>()
    /**
     * Becomes false when reading the extras throws, for example when the type extra is missing and
     * the null cannot be cast to ShotEnum. The activity then finishes unless it was opened by a
     * share intent.
     */
    private var is_camera = true
    /**
     * Extra scale applied to every box corner in getCoords; this class never reassigns it from
     * 1.0.
     */
    private var camera_rodia = 1.0f

    override fun initVariableId(): Int {
        return R.layout.activity_shot
    }

    override fun initView() {
        // Loads the detection model off the main thread, and frames are skipped until is_init
        // becomes true; openFrame loads it again on detectService.
        ioThread {
            is_init = PageSeg.init(
                "page_sfv2_6641_v2_sim.mnn",
                "/data/data/com.cymezo.ciweicuoti/files/",
                true
            )
        }
        mark_view.setNull()
        isUseMode.value = -1
        App.addActivity(this)
        hideStatusBar()
        try {
            // Reading the extras sits inside the try, so a missing or mistyped type extra marks
            // the camera unusable instead of crashing.
            isShot = intent?.getBooleanExtra("take_type",false) ?: false
            // Posted so the tab view is laid out before the saved tab (default 1, whole page) is
            // restored. Automatic capture is re-checked only for tabs other than 2 (single
            // question), and its stored default is on.
            if (!isShot) tabselect.post {
                val tab_choose = SPUtils.getInstance().getInt("tab_choose", 1)
                tabselect.loadClick(tab_choose)
                if (tab_choose != 2 && SPUtils.getInstance().getBoolean("is_auto", true)) {
                    auto_check.isChecked = true
                }
            }
            model.shotType = intent?.getSerializableExtra("type") as ShotEnum
            isUseMode.value = intent?.getIntExtra("isUseMode", -1)
        } catch (e: Exception) {
            is_camera = false
        }
        // A shared image skips the camera: it is decoded from EXTRA_STREAM and passed straight to
        // getCoords. intent.type must be non-null here or the !! throws.
        if ("android.intent.action.SEND" == intent.action) {
            val type = "image/"
            val switch = intent.type!!.startsWith(type)
            if (switch) {
                val parcelableExtra =
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                val bitmapFormUri = Util.getBitmapFormUri(this, parcelableExtra)
                getCoords(bitmapFormUri)
            }
        } else if (!is_camera) {
            ToastUtils.showShort(getString(R.string.camera_error))
            finish()
        }

        // Size selection needs mark_view's measured size, so it runs after layout. The preview
        // asks for sizes at least 720 wide and the picture for sizes at least 1600 wide.
        mark_view.post {
            camera.setPreviewStreamSize {
                Log.e("list", "预览")
                return@setPreviewStreamSize getCameraSize(it, 720)
            }
            camera.setPictureSize {
                Log.e("list", "拍摄")
                return@setPictureSize getCameraSize(it, 1600)
            }
            camera.audio
            camera.setLifecycleOwner(this)
        }

        // A stored flash value of 0 means torch and 1 means off; any other stored value leaves the
        // camera's own flash setting.
        when (SPUtils.getInstance().getInt("flash", 1)) {
            0 -> {
                camera.flash = Flash.TORCH
                btn_flash.setImageResource(R.mipmap.icon_flash)
            }
            1 -> {
                camera.flash = Flash.OFF
                btn_flash.setImageResource(R.mipmap.flash_off)
            }
        }
        btn_flash.setOnClickListener {
            if (Flash.TORCH == camera.flash) {
                SPUtils.getInstance().put("flash", 1)
                camera.flash = Flash.OFF
                btn_flash.setImageResource(R.mipmap.flash_off)
            } else {
                SPUtils.getInstance().put("flash", 0)
                camera.flash = Flash.TORCH
                btn_flash.setImageResource(R.mipmap.icon_flash)
            }
        }

        // A tap anywhere leaves guide mode (0) for normal mode (1). Back does the same and
        // finishes the activity only when not in guide mode.
        rootview.setOnClickListener {
            if (isUseMode.value == 0) isUseMode.value = 1
        }
        back.setOnClickListener { if (isUseMode.value == 0) isUseMode.value = 1 else finish() }
        val btnShot = findViewById<Button>(R.id.btn_shot)
        // Clicks within one second of an accepted click are dropped, so a quick double tap takes
        // only one picture.
        btnShot.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // In guide mode no photo is taken: a bundled sample result is read from data.txt and
            // sent to the crop flow while a scanning dialog is shown.
            if (isUseMode.value == 0) {
                //引导页拍摄
                StatisticsSdk.clickEvent("错题录入-如何使用-体验拍照-点击",null)
                val showD =
                    Util.showD(this, R.layout.dialog_scan) { view, dialog ->
                        val runnable =
                            Runnable { view.findViewById<TextBannerView>(R.id.text_banner).stopViewAnimator() }
                        val list: MutableList<String> = ArrayList()
                        list.add(getString(R.string.scan_1))
                        list.add(getString(R.string.scan_2))
                        list.add(getString(R.string.scan_3))
                        list.add(getString(R.string.scan_4))
                        view.findViewById<TextBannerView>(R.id.text_banner).setDatas(list)
                        // The banner animation stops after 9.5 s, or earlier when the dialog is
                        // dismissed, which also cancels the pending stop.
                        val handler = Handler()
                        handler.postDelayed(runnable, 9500)
                        dialog.setOnDismissListener {
                            handler.removeCallbacks(runnable)
                            view.findViewById<TextBannerView>(R.id.text_banner).stopViewAnimator()
                        }
                    }

                val json = FileUtils.getJson("data.txt",this)
              val   test: PicBoxBeanTest = Gson().fromJson<PicBoxBeanTest>(json, PicBoxBeanTest::class.java)

                getCorpBmp(test, showD)
            } else {
                StatisticsSdk.submitButtonEvent("photo", "take_photo", Util.getAndroidId(this))
                // While automatic capture is on, a manual shot is refused unless type is 1 (single
                // question).
                if (is_auto_open && type != 1) return@subscribe
                //拍摄
                camera.takePicture()
                MobclickAgent.onEvent(Util.getContext(), "1-8-5")
                StatisticsSdk.clickEvent("相机-拍摄-点击",null)
                // Only the analytics events differ by type: 0 whole page, 1 single question,
                // anything else a generic event.
                when (type) {
                    0 -> { StatisticsSdk.submitTracking("A12")
                        StatisticsSdk.clickEvent("错题录入-拍整页-拍摄-点击",null)
                        MobclickAgent.onEvent(Util.getContext(), "1-8-2")
                    }
                    1 -> { StatisticsSdk.submitTracking("A23")
                        StatisticsSdk.clickEvent("错题录入-拍单题-拍摄-点击",null)
                        MobclickAgent.onEvent(Util.getContext(), "1-8-3")
                    }
                    else -> StatisticsSdk.submitTracking("A1")
                }
            }
        }
        // Enters guide mode; the isUseMode observer then swaps in the sample image and the guide
        // controls.
        tv_use.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            isUseMode.value = 0
            MobclickAgent.onEvent(Util.getContext(), "1-8-1")
            StatisticsSdk.submitTracking("A1")
            StatisticsSdk.clickEvent("错题录入-如何使用-点击",null)
        }
        // Turning automatic capture off stops detection and resets is_focus, so the next picture
        // goes through takeOnce. Turning it on restarts detection through openFrame. The choice is
        // saved under is_auto for the next launch.
        auto_check.setOnCheckedChangeListener { buttonView, isChecked ->
            is_auto_open = isChecked
            SPUtils.getInstance().put("is_auto", is_auto_open)
            if (!isChecked) {
                clearFrame()
                is_focus = false
                btnShot.visibility = View.VISIBLE
            } else {
                openFrame()
                btnShot.visibility = View.GONE
            }
        }
        /**
         * 拍照页面相册按钮，打开相册……
         */
        btn_album.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.submitButtonEvent("photo", "upload_file")
            MobclickAgent.onEvent(Util.getContext(), "1-8-4")
            StatisticsSdk.clickEvent("相机-相册-点击",null)
            if (type == 0) {
                StatisticsSdk.clickEvent("错题录入-拍整页-相册-点击",null)
            } else {
                StatisticsSdk.clickEvent("错题录入-拍单题-相册-点击",null)
            }
            // Storage permissions are requested before the picker opens. On refusal, a sheet
            // offers to open the system settings page for the current activity.
            RxPermissions(this@ShotActivity).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                if (it) {
                    gotoGallery()
                } else {
                    BaseTipBottomSheets.getTipsDialog().show(
                        "",
                        getString(R.string.no_pms),
                        true,
                        null,
                        null,
                        object : BaseTipBottomSheets.OnDialogButtonClickListener {
                            override fun onCancel() {
                            }

                            override fun onClick() {
                                JumpPermissionManagement.GoToSetting(App.currActivity!!.get()!!)
                                BaseTipBottomSheets.getTipsDialog().dismiss()
                            }
                        })
                }
            }
        }
        // Tag 1 maps to type 0 (whole page), tag 2 to type 1 (single question: auto capture off,
        // detection stopped, box overlay hidden), and any other tag to type 2. The tag is saved so
        // the next launch restores it.
        tabselect.setListener(object : TabSelectView.TabSelectListener {
            override fun onTabChangeListener(tag: Int) {
                when (tag) {
                    1 -> {
                        tips.text = getString(R.string.shot_tag_0)
                        type = 0
                        auto_check.visibility = View.VISIBLE
                        is_auto_open = auto_check.isChecked
                        openFrame()
                    }
                    2 -> {
                        MobclickAgent.onEvent(Util.getContext(), "1-8-6")
                        shot_box.visibility = View.GONE
                        tips.text = getString(R.string.shot_tag_1)
                        type = 1
                        auto_check.visibility = View.GONE
                        is_auto_open = false
                        clearFrame()
                        btnShot.visibility = View.VISIBLE
                    }
                    else -> {
                        tips.text = getString(R.string.shot_tag_2)
                        type = 2
                        auto_check.visibility = View.VISIBLE
                        is_auto_open = auto_check.isChecked
                        openFrame()
                    }
                }
                SPUtils.getInstance().put("tab_choose", tag)
            }
        })
        // 创建GestureDetector实例
        val gestureDetector = GestureDetector(this, onGestureListener)

// 设置触摸事件监听器
        camera.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        initDialog()

        // Changes are posted to tabselect so they run after layout. Mode 0 hides the album, flash
        // and tab controls and shows a sample image. Mode 1 restores them, and the shot button
        // follows auto_check. Mode 2 adds a 3x3 grid and hides the tabs, tips and box overlay. -1
        // matches no branch and changes nothing.
        isUseMode.observe(this, {
            tabselect.post {
                when (it) {
                    0 -> {
                        is_auto_open = false
                        auto_check.visibility = View.GONE
                        tv_use.visibility = View.GONE
                        btnShot.visibility = View.VISIBLE
                        smp_img.visibility = View.VISIBLE
                        GlideLoad({ Glide.with(this).load(R.mipmap.simple).into(smp_img) }, this)
                        tabselect.visibility = View.GONE
                        test.visibility = View.VISIBLE
                        btn_album.visibility = View.GONE
                        btn_flash.visibility = View.GONE
                    }
                    1 -> {
                        tv_use.visibility = View.VISIBLE
                        smp_img.visibility = View.GONE
                        tabselect.visibility = View.VISIBLE
                        test.visibility = View.GONE
                        btn_album.visibility = View.VISIBLE
                        btn_flash.visibility = View.VISIBLE
                        is_auto_open = auto_check.isChecked
                        auto_check.visibility = View.VISIBLE
                        if (auto_check.isChecked) {
                            btnShot.visibility = View.GONE
                        } else {
                            btnShot.visibility = View.VISIBLE
                        }

                    }
                    2 -> {
                        is_auto_open = false
                        auto_check.visibility = View.GONE
                        camera.grid = Grid.DRAW_3X3
                        shot_box.visibility = View.GONE
                        tips.visibility = View.GONE
                        tv_use.visibility = View.GONE
                        tabselect.visibility = View.GONE
                        btn_album.visibility = View.VISIBLE
                        btn_flash.visibility = View.VISIBLE
                    }
                }
            }

        })

    }

    /**
     * Keeps the sizes at least size pixels wide and returns the one whose width/height ratio is
     * closest to mark_view's. Sizes at the same distance overwrite each other in the map, so the
     * last one listed wins. Example: a 1080x1920 view gives 0.5625; 1600x900 is off by 1.21 and
     * 1600x1200 by 0.77, so 1600x1200 is chosen. If no size is wide enough, all offered sizes are
     * returned unchanged.
     */
    private fun getCameraSize(it: List<Size>, size: Int): List<Size> {
        val float = mark_view.measuredWidth.toFloat() / mark_view.measuredHeight.toFloat()
        val list: MutableList<Size> = ArrayList()
        val map = HashMap<Float, Size>()
        it.forEach {
            if (it.width >= size) {
                map[abs(it.width.toFloat() / it.height.toFloat() - float)] = it
            }
        }
        val floatArray = map.keys.toFloatArray()
        floatArray.sort()
        if (floatArray.size > 0)
            list.add(map[floatArray[0]]!!)
        else list.addAll(it)
        Log.e("list", list.toString())
        return list
    }

    /**
     * Decodes the sample picture and, when it has boxes, replaces DataFactory.shotBox with them.
     * Each diagram entry is read as [top, bottom, left, right] and becomes RectF(left, top, right,
     * bottom); for example [10, 50, 20, 80] gives RectF(20, 10, 80, 50). Types are matched by
     * index and default to an empty string when the list is missing or too short. The dialog
     * closes after ShotCutActivity is started.
     */
    private fun getCorpBmp(it: PicBoxBeanTest, showD: Dialog) {

        val bitmap = Util.base64ToBitmap(it.data.picture)
        if (it.data.diagram.isNotEmpty()) {
            DataFactory.shotBox.clear()
            it.data.diagram.forEachIndexed { index, ints ->

                DataFactory.shotBox.add(
                    ShotTypeBox(
                        RectF(
                            ints[2].toFloat(),
                            ints[0].toFloat(),
                            ints[3].toFloat(),
                            ints[1].toFloat()
                        ), if (it.data.types == null) "" else if (it.data.types!!.size > index) it.data.types!![index] else ""
                    )
                )
            }
        }
        ShotCutActivity.startShotCutActivity(this, bitmap, true, it.data.md5)
        showD.dismiss()
    }


    override fun initData() {
        // Every captured picture arrives here. The camera is closed first, so no further frames or
        // shots arrive while the bitmap is handled.
        camera.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                camera.close()
                //顺时针
                result.toBitmap { it ->
                    if (it != null) {
                        // Only landscape bitmaps are turned, by 90 for rotation 0 and by -90 for
                        // rotation 180; other rotations and portrait bitmaps stay as they are.
                        var rotateBitmap = if (it.width > it.height)
                            when (result.rotation) {
                                0 -> Util.rotateBitmap(it, 90)
                                180 -> Util.rotateBitmap(it, -90)
                                else -> it
                            } else it
                        // CROP hands the bitmap to CropActivity through the image cache and
                        // finishes. EDIT uses the live box when detection had settled, or when
                        // isShot is set, and otherwise runs one-off detection. Other shot types do
                        // nothing with the picture.
                        when (model.shotType) {
                            ShotEnum.CROP -> {
                                val position = intent.getIntExtra("position", 0)
                                val cacheName = System.currentTimeMillis().toString()
                                ImageUtils.addBitmapToCache(cacheName, rotateBitmap)
                                startActivity(
                                    Intent(
                                        this@ShotActivity,
                                        CropActivity::class.java
                                    ).putExtra(
                                        "position", position
                                    ).putExtra("cacheName", cacheName)
                                )
                                finish()
                            }
                            ShotEnum.EDIT -> {
                                if (is_focus || isShot) {
                                    getCoords(rotateBitmap)
                                } else {
                                    takeOnce(rotateBitmap)
                                }
                            }
                            else -> {}
                        }
                    } else ToastUtils.showShort(getString(R.string.shot_error))
                }
            }
        })
    }

    /**
     *   缓存图片，按识别框换算坐标后进入裁切页
     */
    internal fun getCoords(bmp: Bitmap) {
        // Clears the album flag so later resumes restart detection. The bitmap travels by cache
        // key, a millisecond timestamp, rather than inside the intent.
        isFormAlbum = false
        val cacheName = System.currentTimeMillis().toString()
        ImageUtils.addBitmapToCache(cacheName, bmp)
        // When isShot is set, the single-question path is always taken and no box is computed.
        if (isShot){
            type = 1
        }
        if (type == 1) {
            startActivity(
                Intent(this@ShotActivity, ShotCropActivity::class.java).putExtra(
                    "cacheName", cacheName
                ).putExtra("type", type).putExtra("isShot",isShot)
            )
            return
        } else {
            // Box corners are scaled from detection coordinates to bitmap pixels, then by
            // camera_rodia. For example, a 1600 px bitmap with an 800-wide box gives ratio 2, so
            // x0 = 100 becomes 200. When box is null, the crop starts from the whole picture rather
            // than the previous photo's corners.
            DataFactory.shotBoxData.value = null
            box?.let {

                val ration_w = (bmp.width / it.width).toFloat()
                val ration_h = (bmp.height / it.height).toFloat()

                val bmp_rect = arrayOf(
                    arrayOf(it.x0 * ration_w * camera_rodia, it.y0 * ration_h * camera_rodia),
                    arrayOf(it.x1 * ration_w * camera_rodia, it.y1 * ration_h * camera_rodia),
                    arrayOf(it.x2 * ration_w * camera_rodia, it.y2 * ration_h * camera_rodia),
                    arrayOf(it.x3 * ration_w * camera_rodia, it.y3 * ration_h * camera_rodia)
                )
                DataFactory.shotBoxData.value = ShotBoxEntity(bmp_rect, "")
                Log.e("ration_w", DataFactory.shotBoxData.value.toString())
            }
            startActivity(
                Intent(this@ShotActivity, ShotCropActivity::class.java).putExtra(
                    "cacheName", cacheName
                ).putExtra("type", type).putExtra("isShot",isShot)
            )
        }
    }


    /**
     * Syncs the shot button with is_auto_open on every call, but starts detection only when
     * detectService is null, so clearFrame must run first for a restart. Model loading is queued
     * first on the single thread, and frames are ignored until it succeeds.
     */
    private fun openFrame() {
        if (is_auto_open) {
            findViewById<View>(R.id.btn_shot).visibility = View.GONE
        } else findViewById<View>(R.id.btn_shot).visibility = View.VISIBLE
        if (detectService != null) return
        // Each frame is copied for detection, so at most one copy waits; frames that come while
        // one waits are dropped.
        detectService = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, ArrayBlockingQueue(1), ThreadPoolExecutor.DiscardPolicy())
        detectService?.execute {
            is_init = PageSeg.init(
                "page_sfv2_6641_v2_sim.mnn",
                "/data/data/com.cymezo.ciweicuoti/files/",
                true
            )
        }
        camera.addFrameProcessor {
            // Only byte-array frames are used, and only after the model loads and while auto
            // capture is on. freeze() gives a copy the task can read after the camera reuses the
            // frame.
            if (it.dataClass == ByteArray::class.java && this.is_init && is_auto_open) {
                val bytes = it.freeze().getData<ByteArray>()
                // 获取视频帧的宽度
                val width = it.size.width
                // 获取视频帧的高度
                val height = it.size.height
                detectService?.execute {
                    // The frame is rotated 90 degrees before detection, so its width and height
                    // are passed swapped; a 1280x720 frame is detected with 720 and 1280
                    // exchanged.
                    val points = PageSeg.detect(
                        YUVUtil.YUV420spRotate90Clockwise(bytes, width, height),
                        height,
                        width
                    )
                    if (points == null) return@execute
                    for (info in points) {
                        // A zero score hides the overlay box and is not counted in the steadiness
                        // check.
                        if (info.score == 0F) {
                            mark_view.setNull()
                            continue
                        }
                        // Keeps the last five scores, and once five are held each new score
                        // replaces the oldest and their standard deviation sets is_focus. Example:
                        // 80, 85, 90, 95 and 100 have a mean of 90 and a deviation of about 7.1,
                        // which is within 30, so a shot is scheduled on the UI thread.
                        synchronized<Unit>(autoArray) {
                            if (autoArray.size < 5) {
                                autoArray.add(info.score)
                            } else {
                                autoArray.removeAt(0)
                                autoArray.add(info.score)
                                val scoreSpread = calculateSD(autoArray)
                                is_focus = (scoreSpread <= 30)
                                // The detectService check drops the shot if detection was stopped
                                // before the UI thread ran it, for example after an earlier
                                // settled frame already called shotFormFrame.
                                if (is_focus) runOnUiThread {
                                    if (detectService != null) shotFormFrame(info)
                                }
                            }
                        }
                        // Scale factors map detector coordinates of the rotated frame, which is
                        // height wide and width high, onto mark_view pixels. Example: a 1080-wide
                        // view over a 1280x720 frame gives sc_w = 1080 / 720 = 1.5.
                        info.sc_w = mark_view.measuredWidth.toFloat() / height //校正系数
                        info.sc_h = mark_view.measuredHeight.toFloat() / width
                        mark_view.setRect(info)
                        // The overlay is made visible on the UI thread only when it is hidden, so
                        // most frames only update its box.
                        if (mark_view.visibility != View.VISIBLE) runOnUiThread {
                            mark_view.visibility = View.VISIBLE
                        }

                    }
                }
            }
        }
    }

    /**
     * On the very first resume, for non-CROP shots, guide mode starts and the flag is stored;
     * later resumes leave guide mode if it is still on. Detection restarts unless isFormAlbum is
     * still set, in which case the camera is closed.
     */
    override fun onResume() {
        super.onResume()
        if (model.shotType!=ShotEnum.CROP){
            if (!SPUtils.getInstance().contains("isFirstOpenShot")) {
                SPUtils.getInstance().put("isFirstOpenShot", true)
                isUseMode.value = 0
            } else if (isUseMode.value == 0) {
                isUseMode.value = 1
            }
        }
        if (!isFormAlbum)
            openFrame()
        else camera.close()
    }

    //0 拍整页   1 拍单题
    private var type = 0

    /**
     * 触发框选阈值
     */
    private var autoArray = ArrayList<Float>()

    /**
     * Stops detection before taking the picture, so no later frame can trigger a second shot. It
     * keeps the settled box for getCoords and empties the score history.
     */
    fun shotFormFrame(_box: BoxInfo) {
        Log.e("shotFormFrame", "shotFormFrame")
        clearFrame()
        box = _box
        camera.takePicture()
        synchronized(autoArray) { autoArray.clear() }
    }


    /**
     * Population standard deviation with a fixed divisor of 5, which matches the five scores
     * autoArray holds whenever this is called; five equal scores give 0.
     */
    fun calculateSD(numArray: ArrayList<Float>): Double {
        var average = 0.0;
        var sd = 0.0;
        var sum = 0.0;
        for (num in numArray) {
            sum += num
        }
        average = sum / 5
        for (i in numArray.indices) {
            sd += (numArray[i] - average).pow(2.0)
        }
        return sqrt(sd / 5)
    }

    /**
     * Detection stops whenever the screen is left, except on the album trip, where gotoGallery has
     * already stopped it.
     */
    override fun onPause() {
        super.onPause()
        if (!isFormAlbum) clearFrame()
    }

    /**
     * Resets the model flag and score history, removes frame processors, interrupts pending
     * detection tasks and drops the executor so openFrame can build a new one. The overlay is
     * hidden 200 ms later on the main looper.
     */
    fun clearFrame() {
        is_init = false
        synchronized(autoArray) { autoArray.clear() }
        camera.clearFrameProcessors()
        camera.removeFrameProcessor {
        }
        detectService?.apply {
            shutdownNow()
        }
        detectService = null
        //清除识别框
        Handler(Looper.getMainLooper()).postDelayed({
            mark_view.visibility = View.GONE
        }, 200)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A single tap leaves guide mode. A fling moves the tab selector according to the sign of its
     * horizontal movement and returns false, so the fling is not consumed.
     */
    private val onGestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // 在这里处理手指单击事件的逻辑

                if (isUseMode.value == 0) isUseMode.value = 1

                return super.onSingleTapUp(e)
            }

            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val t = e2.x - e1.x
                if (t > 0) {
                    tabselect.anima(true)
                } else if (t < 0) {
                    tabselect.anima(false)
                }


                return false
            }
        }

    /**
     * Caches the bitmap, writes it to a file in the external cache directory and posts it as the
     * multipart field file to region_marquee. A successful reply stores the returned box in
     * DataFactory.shotBoxData. The crop screen opens in every case, and on failure or an
     * unsuccessful reply the previously stored box is left as it was.
     */
    fun upload(bmp: Bitmap) {
        val cacheName = System.currentTimeMillis().toString()
        ImageUtils.addBitmapToCache(cacheName, bmp)
        // 创建并显示进度条对话框
        val tipDialog = Util.showD(this, R.layout.dialog_scan) { view, bottomSheetDialog ->
            view.findViewById<TextBannerView>(R.id.text_banner).visibility = View.GONE
            val textView = view.findViewById<TextView>(R.id.loading)
            textView.visibility = View.VISIBLE
            textView.setText(getString(R.string.loading_wq))
        }
        // 保存bitmap到文件
        val file: File = Util.saveBitmap2File(bmp, getExternalCacheDir()?.absolutePath,System.currentTimeMillis().toString())

        // 构建BODY
        val body: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
            .build()
        //上传图片框选
        HttpFactory.region_marquee(body, { it ->
            Log.e("region_marquee", it.toString())
            tipDialog.dismiss()
            if (it.success!!)
                DataFactory.shotBoxData.value = it.data!!
            startActivity(
                Intent(this, ShotCropActivity::class.java).putExtra(
                    "cacheName", cacheName
                ).putExtra("type", type).putExtra("isShot",isShot)
            )
        }, {
            startActivity(
                Intent(this, ShotCropActivity::class.java).putExtra(
                    "cacheName", cacheName
                ).putExtra("type", type).putExtra("isShot",isShot)
            )
            tipDialog.dismiss()
        })
    }

    /**
     * 相册跳转
     */
    private fun gotoGallery() {
        // Sets the album flag first, so onPause and onResume keep the camera closed, then stops
        // detection and the camera before opening the picker.
        isFormAlbum = true
        clearFrame()
        camera.close()

        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_CODE_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick clears the album flag, so the next resume restarts detection.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode != RESULT_OK) isFormAlbum = false
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALBUM) {
                StatisticsSdk.clickEvent("相机-相册-上传-点击",null)
                if (type == 0) {
                    StatisticsSdk.clickEvent("错题录入-拍整页-相册-上传-点击",null)
                } else {
                    StatisticsSdk.clickEvent("错题录入-拍单题-相册-上传-点击",null)
                }

                val obj =ExifInterface.BITS_PER_SAMPLE_RGB
                // The picked URI is resolved to a file only to read its EXIF orientation, while
                // ImageSizeCompress loads the pixels. Undefined or mirrored orientations leave 0
                // degrees.
                val externalFile = Util.uriToFile(data!!.data, this)
                val exifInterface = ExifInterface(externalFile)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                var degrees = 0

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degrees = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degrees = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degrees = 270
                    ExifInterface.ORIENTATION_NORMAL -> degrees = 0
                }

                // If the image cannot be loaded, the album flag is cleared and the result is
                // dropped.
                val bitmap: Bitmap =Util.ImageSizeCompress(data.data)?: run {
                    isFormAlbum = false
                    return
                }

                val width = bitmap.width
                val height = bitmap.height
                // 创建一个Matrix对象用于旋转图像
                val matrix = Matrix()
                // Rotating by the EXIF angle turns the bitmap upright; a 4000x3000 bitmap tagged
                // ROTATE_90 becomes 3000x4000.
                matrix.postRotate(degrees.toFloat())
// 使用Bitmap.createBitmap方法旋转图像
                val bmp = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,false)
                // Same routing as a camera shot, except that EDIT never uses a live box: without
                // isShot it always runs takeOnce.
                when (model.shotType) {
                    ShotEnum.CROP -> {
                        val position = intent.getIntExtra("position", 0)
                        val cacheName = System.currentTimeMillis().toString()
                        ImageUtils.addBitmapToCache(cacheName, bmp)
                        startActivity(
                            Intent(this, CropActivity::class.java).putExtra(
                                "position", position
                            ).putExtra("cacheName", cacheName)
                        )
                        finish()
                    }
                    ShotEnum.EDIT -> {
                        if (isShot) {
                            getCoords(bmp)
                        } else {
                            takeOnce(bmp)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Builds the scan-tip bottom sheet with a transparent sheet background and bold headings; its
     * button only dismisses the sheet.
     */
    private fun initDialog() {
        tipDialog = BottomSheetDialog(this)
        val window = tipDialog.window
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_sacn_tip, null)
        tipDialog.setContentView(contentView)
        val bottomSheetDialog = tipDialog.window
        val bottomSheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet!!.setBackgroundResource(android.R.color.transparent)
        val title: TextView = contentView.findViewById(R.id.textView3)
        val t1: TextView = contentView.findViewById(R.id.t1)
        val t2: TextView = contentView.findViewById(R.id.t2)
        title.paint.isFakeBoldText = true
        t1.paint.isFakeBoldText = true
        t2.paint.isFakeBoldText = true

        contentView.findViewById<Button>(R.id.btn).setOnClickListener {
            tipDialog.dismiss()
        }
    }

    /**
     * Runs one-off page detection on a still picture behind a loading dialog. Detection runs on an
     * IO thread with box cleared first, so a box from an earlier shot is not reused. The dialog is
     * then dismissed and getCoords is called back on the UI thread.
     */
    private fun takeOnce(srcBitmap: Bitmap) {
        val progressDialog =
            Util.showD(this@ShotActivity, R.layout.dialog_scan) { view, bottomSheetDialog ->
                // 在 layout中状态，进行设置
                view.findViewById<TextBannerView>(R.id.text_banner).visibility = View.GONE
                val textView = view.findViewById<TextView>(R.id.loading)
                textView.visibility = View.VISIBLE
                textView.setText(getString(R.string.loading_wq))
            }
        ioThread {
            box = null
            try {
                val bs = Util.bitmap2Bytes(srcBitmap)
                Log.e("step:", "1")
                val detectOnce = PageSeg.detectOnce(bs, srcBitmap.width, srcBitmap.height)
                Log.e("step:", "2")
                // When several boxes are found, the last one wins. If detection throws, box stays
                // null and the flow still continues to getCoords.
                for (boxInfo in detectOnce) {
                    box = boxInfo
                }
            } catch (e: Exception) {
            }


            runOnUiThread {
                progressDialog.dismiss()
                getCoords(srcBitmap)
            }
        }
    }

}
