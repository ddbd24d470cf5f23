/*
 * Lets the user erase handwriting from an image that is looked up by the cache name passed in the
 * intent. The image is scaled to the container and shown under a transparent doodle layer of the
 * same size, while `removeLoad` builds an auto-removal mask on an IO thread. The screen has two
 * modes, tracked by `is_rubber`: an overview with the auto-removal switch, and a manual erase mode
 * with brush sizes and a zoom/pan toggle. Submitting from the overview merges the original, the
 * mask (if the switch is on) and the doodle layer into one bitmap. That bitmap either goes to
 * `ShotEditActivity` through `DataFactory` or is cached under a timestamp name and posted with the
 * incoming position. `mainBitmap` is shared with the IO thread, so access to it is locked on the
 * activity and guarded by the `removing` flag.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.drawToBitmap

import com.alexvasilkov.gestures.GestureController
import com.alexvasilkov.gestures.State
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.entity.PageSeg
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.shot.ShotActivity
import com.cymezo.ciweicuoti.ui.shot.ShotEditActivity
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.ioThread
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout
import com.superluo.textbannerlibrary.TextBannerView

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_new_rubber_once.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class NewRubberOnceActivity : NoModeBeseActivity() {

    /**
     * Created only inside the `framelayout.post` runnable, so it stays null until the container
     * has been laid out; most uses go through `?.` for that reason.
     */
    private var advancedDoodleView: AdvancedDoodleView? = null
    /**
     * Starts as a mutable ARGB_8888 copy of the cached image and is replaced by a version scaled
     * to the container once layout is known; `removeLoad` reads it from another thread.
     */
    private var mainBitmap: Bitmap? = null
    /**
     * Chooses where `initData` sends the finished bitmap: the cache plus an observer event when
     * true, `ShotEditActivity` when false.
     */
    private var isShot = false
    private var position = 0
    /**
     * Auto-removal mask, scaled against the same container size as `mainBitmap` and drawn at the
     * origin over it in `makePic`.
     */
    private var removeBitmap: Bitmap? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Last brush-size button the user picked; it is replayed when leaving scale mode so width and
     * pan settings are restored.
     */
    private var lastCheck: RadioButton?=null
    private var is_scale=false
    /**
     * True in the overview mode, false while the manual erase controls are shown; both `cancel`
     * and `btn_submit` branch on it.
     */
    private var is_rubber = true
    /**
     * True only while `PageSeg.remove` holds `mainBitmap`, so `onDestroy` skips recycling a bitmap
     * still in use.
     */
    private var removing = false
    /**
     * Waiting dialog opened when the switch is turned on before the mask exists; the mask loaders
     * dismiss it.
     */
    private var dialog: Dialog? = null
    private var name = ""
    override fun initView() {
        position = intent.getIntExtra("position", 0)
        try {
            name = "${intent.getStringExtra("cacheName")}"
            val bmp = ImageUtils.getBitmapByName(name)
            // A null cache lookup throws here and the catch finishes the activity; `finish()` does
            // not return, so `removeLoad` below still runs.
            mainBitmap = bmp!!.copy(Bitmap.Config.ARGB_8888, true)
            isShot = intent.getBooleanExtra("isShot", false)
        } catch (e: Exception) {
            ToastUtils.showLong(getString(R.string.img_error))
            finish()
        }
        removeLoad()
        // Zoom up to 8x; panning starts off so one-finger drags draw instead of moving the image.
        gest_layout.controller.settings.apply {
            setMaxZoom(8f)
            isPanEnabled = false

        }
        // Brush width is divided by the current zoom so a stroke keeps the same on-screen width.
        // If `dp2Px(16)` were 48 px at zoom 2, the doodle layer would get 24.
        gest_layout.controller.addOnStateChangeListener(object : GestureController.OnStateChangeListener {
            override fun onStateChanged(state: State) {
                Log.e("size======", state.zoom.toString())
                if (advancedDoodleView != null) {
                    advancedDoodleView?.setStrokeWidth(
                        when (rubber_group.checkedRadioButtonId) {
                            R.id.radio_sm -> Util.dp2Px(8) / state.zoom
                            R.id.radio_mid -> Util.dp2Px(16) / state.zoom
                            R.id.radio_max -> Util.dp2Px(24) / state.zoom
                            else -> {
                                Util.dp2Px(8) / state.zoom
                            }
                        }
                    )
                }
            }

            override fun onStateReset(oldState: State?, newState: State?) {}
        })
        // Posted so it runs after layout, when the container has its real width and height.
        framelayout.post(Runnable {
            if (mainBitmap == null) {
                ToastUtils.showLong(getString(R.string.img_error))
                finish()
                return@Runnable
            }
            mainBitmap = FileUtils.scaledBitmap(
                mainBitmap!!,
                framelayout.width,
                framelayout.height
            )
            // Blank ARGB_8888 bitmap the same size as the scaled image, so doodle strokes map
            // one-to-one onto `mainBitmap` when merged.
            val bitmap = Bitmap.createBitmap(
                mainBitmap!!.width,
                mainBitmap!!.height,
                Bitmap.Config.ARGB_8888
            )
            val drawable = BitmapDrawable(resources, mainBitmap)
            main_img.setImageDrawable(drawable)
            advancedDoodleView = AdvancedDoodleView(this@NewRubberOnceActivity, bitmap)
            advancedDoodleView?.setOpenOverSize(true)
            framelayout.addView(
                advancedDoodleView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // Centres the overlay inside the frame.
            advancedDoodleView!!.layoutParams.let {
                if (it is FrameLayout.LayoutParams) {
                    it.gravity = Gravity.CENTER
                }
            }
        })

        // `throttleFirst` drops taps within 350 ms of an accepted one; switches to manual erase
        // mode by showing the brush controls and hiding the removal controls.
        btn_do_rubber.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                is_rubber = false
                advancedDoodleView?.setOpenOverSize(false)
                lin_rubber.visibility = View.VISIBLE
                rel_remove.visibility = View.GONE
                btn_do_rubber.visibility = View.GONE
                tv_rubber.visibility = View.GONE
            }
        // Each size button checks itself, turns panning off, sets a zoom-adjusted width, records
        // itself in `lastCheck` and leaves scale mode.
        radio_sm.setOnClickListener {
            radio_sm.isChecked=true
            advancedDoodleView?.setOpenOverSize(false)
            gest_layout.controller.settings.isPanEnabled = false
            advancedDoodleView?.setStrokeWidth(Util.dp2Px(8) / gest_layout.controller.state.zoom)
            lastCheck=radio_sm
            is_scale=false
            img_scale.setImageResource(if (is_scale) R.mipmap.icon_scale_select else R.mipmap.icon_scale)
        }
        radio_mid.setOnClickListener {
            radio_mid.isChecked=true
            advancedDoodleView?.setOpenOverSize(false)
            gest_layout.controller.settings.isPanEnabled = false
            lastCheck=radio_mid
            advancedDoodleView?.setStrokeWidth(Util.dp2Px(16) / gest_layout.controller.state.zoom)
            is_scale=false
            img_scale.setImageResource(if (is_scale) R.mipmap.icon_scale_select else R.mipmap.icon_scale)
        }
        radio_max.setOnClickListener {
            radio_max.isChecked=true
            advancedDoodleView?.setOpenOverSize(false)
            gest_layout.controller.settings.isPanEnabled = false
            lastCheck=radio_max
            advancedDoodleView?.setStrokeWidth(Util.dp2Px(24) / gest_layout.controller.state.zoom)
            is_scale=false
            img_scale.setImageResource(if (is_scale) R.mipmap.icon_scale_select else R.mipmap.icon_scale)
        }
        btn_scale.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                // Turning scale mode on enables panning and unchecks every size button. Turning it
                // off replays `lastCheck` through `performClick`, whose listener reapplies width
                // and turns panning off.
                is_scale=!is_scale
                img_scale.setImageResource(if (is_scale) R.mipmap.icon_scale_select else R.mipmap.icon_scale)
                if (is_scale){
                    advancedDoodleView?.setOpenOverSize(true)
                    gest_layout.controller.settings.isPanEnabled = true
                    rubber_group.clearCheck()
                }else{
                    lastCheck?.isChecked=false
                    lastCheck?.isChecked=true
                    lastCheck?.performClick()
                    advancedDoodleView?.setOpenOverSize(false)
                    gest_layout.controller.settings.isPanEnabled = false
                }
            }
        left.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                advancedDoodleView?.removePath()
            }
        // In erase mode, returns to the overview and calls `removeAllPath`. In the overview, asks
        // for confirmation before finishing without saving.
        cancel.setOnClickListener {
            if (!is_rubber) {
                lin_rubber.visibility = View.GONE
                rel_remove.visibility = View.VISIBLE
                btn_do_rubber.visibility = View.VISIBLE
                tv_rubber.visibility = View.VISIBLE
                advancedDoodleView?.setOpenOverSize(true)
                advancedDoodleView?.removeAllPath()
                is_rubber = true
            } else {
                BaseTipBottomSheets.getTipsDialog()
                    .show(
                        getString(R.string.tips_title),
                        getString(R.string.tips_no_save),
                        true,
                        null,
                        null,
                        object : BaseTipBottomSheets.OnDialogButtonClickListener {
                            override fun onClick() {
                                StatisticsSdk.clickEvent("不保存现有题目-确认-点击", null)
                                BaseTipBottomSheets.getTipsDialog().dismiss()
                                finish()
                            }

                            override fun onCancel() {
                                BaseTipBottomSheets.getTipsDialog().dismiss()
                            }
                        })
            }
        }
        // Turning the switch on shows the mask. If the mask is not ready, it opens the waiting
        // dialog that `removeLoad` closes later. Turning it off hides the mask.
        switch_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                StatisticsSdk.clickEvent("擦除笔迹-开启自动擦除-点击", null)
                mask_img.visibility = View.VISIBLE
                if (removeBitmap == null) {
                    // Mask still being generated: show a waiting dialog until removeLoad finishes
                    dialog = Util.showD(this, R.layout.dialog_scan, { view, _ ->
                        view.findViewById<TextBannerView>(R.id.tv_Banner).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_text).run {
                            this.visibility = View.VISIBLE
                            this.text = context.getString(R.string.remove_ans)
                        }
                    })

                } else {
                    mask_img.visibility = View.VISIBLE
                }
                switch_btn.text = getString(R.string.auto_rubber_off)
            } else {
                switch_btn.text = getString(R.string.auto_rubber_on)
                mask_img.visibility = View.GONE
            }
        }
    }

    /**
     * Takes `mainBitmap` under the activity lock and sets `removing`, then runs `PageSeg.remove`
     * into a timestamped file in `externalCacheDir`. After clearing the flag, it decodes and
     * scales the file on the UI thread into `mask_img`. If `mainBitmap` is already null, it does
     * nothing.
     */
    private fun removeLoad() {
        ioThread {
            // Sharing the lock with `onDestroy` means the bitmap cannot be recycled between this
            // null check and setting `removing`.
            val source = synchronized(this@NewRubberOnceActivity) {
                mainBitmap?.also { removing = true }
            } ?: return@ioThread
            val file = File(externalCacheDir!!.absolutePath, "remove_" + System.currentTimeMillis() + ".png")
            PageSeg.remove(source, file.name)
            synchronized(this@NewRubberOnceActivity) { removing = false }
            // If no file was produced, removeBitmap stays null and only a waiting dialog is closed.
            if (file.exists())
                runOnUiThread {
                    // A file that cannot be decoded leaves `removeBitmap` null, so turning the
                    // switch on later shows the waiting dialog again.
                    removeBitmap = BitmapFactory.decodeFile(file.absolutePath)?.let {
                        FileUtils.scaledBitmap(it, framelayout.width, framelayout.height)
                    }
                    val drawable = BitmapDrawable(resources, removeBitmap)
                    mask_img.setImageDrawable(drawable)
                    // The mask is shown only when the user is waiting on the dialog, since the
                    // switch is already on in that case.
                    if (dialog != null && dialog!!.isShowing) {
                        mask_img.visibility = View.VISIBLE
                        dialog!!.dismiss()
                    }
                }
            else
                runOnUiThread { dialog?.dismiss() }

        }

    }

    /**
     * Uploads `mainBitmap` as the multipart part "file" to `HttpFactory.removeHandwrittenTest`. On
     * success it decodes the base64 mask and scales it to the container, showing it only if the
     * waiting dialog is up. Decode errors are swallowed, and the error callback just closes the
     * dialog.
     */
    private fun md5LoadPic() {
        val file = Util.saveBitmap2File(
            mainBitmap,
            externalCacheDir!!.absolutePath,
            System.currentTimeMillis().toString()
        )
        val fileBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
        compositeDisposable.add(
            HttpFactory.removeHandwrittenTest(fileBody.build(),
                {
                    if (it.success!!) {
                        try {
                            val bitmap = Util.base64ToBitmap(it.data.mask)
                            removeBitmap = FileUtils.scaledBitmap(
                                bitmap,
                                framelayout.width,
                                framelayout.height
                            )
                            if (dialog != null && dialog!!.isShowing) {
                                val drawable = BitmapDrawable(resources, removeBitmap)
                                mask_img.setImageDrawable(drawable)
                                mask_img.visibility = View.VISIBLE
                                dialog!!.dismiss()
                            }
                        } catch (e: Exception) {
                        }
                    }
                },
                { dialog?.dismiss() })
        )
    }

    // Composes the original image, the optional auto-removal mask and the doodle layer
    private fun makePic(): Bitmap {
        // Uses the same size and config as `mainBitmap`. Layers are drawn at the origin in order,
        // so later ones cover earlier ones. `doodleBitmap!!` depends on the caller having checked
        // that `advancedDoodleView` is non-null.
        val bitmap = Bitmap.createBitmap(
            mainBitmap!!.width,
            mainBitmap!!.height,
            mainBitmap!!.config
        )
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(mainBitmap!!, 0f, 0f, null)
        if (switch_btn.isChecked && removeBitmap != null) {
            canvas.drawBitmap(removeBitmap!!, 0f, 0f, null)
        }
        val doodleBitmap = advancedDoodleView?.drawToBitmap()
        canvas.drawBitmap(doodleBitmap!!, 0f, 0f, null)
        // Recycles the mask after drawing, so this must be the last use of `removeBitmap`.
        removeBitmap?.recycle()
        return bitmap
    }

    /**
     * Submit works in two stages. In erase mode it saves the paths, resets zoom and returns to the
     * overview without producing output. In the overview it builds the final bitmap and leaves.
     */
    override fun initData() {
        btn_submit.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("擦除笔迹-完成-点击", null)
                if (mainBitmap != null && advancedDoodleView != null) {
                    advancedDoodleView?.saveColor()
                    if (!is_rubber) {
                        advancedDoodleView?.setOpenOverSize(true)
                        lin_rubber.visibility = View.GONE
                        rel_remove.visibility = View.VISIBLE
                        btn_do_rubber.visibility = View.VISIBLE
                        tv_rubber.visibility = View.VISIBLE
                        is_rubber = true
                        advancedDoodleView?.savePath()
                        gest_layout.controller.resetState()
                        return@subscribe
                    }
                    // Timestamp used as the cache key when `isShot` is true.
                    val name = System.currentTimeMillis().toString()
                    val bitmap = makePic()
                    if (!isShot) {
                        // The shared list is cleared first, so `ShotEditActivity` finds exactly
                        // one list holding just this bitmap.
                        DataFactory.shotCutBitmap.clear()
                        val list = ArrayList<Bitmap>()
                        list.add(bitmap)
                        DataFactory.shotCutBitmap.add(list)
                        App.removeActivity()
                        startActivity(Intent(this, ShotEditActivity::class.java))
                    } else {
                        ImageUtils.addBitmapToCache(name, bitmap)
                        // Observers receive the caller's position and the cache key, and can look
                        // the bitmap up with `ImageUtils` by that name.
                        DataFactory.observerBmpData.value =
                            ObserverBmp(position, name, null)
                    }
                    // `ShotActivity` is removed from the app's activity list by its simple class
                    // name in both branches.
                    App.removeActivityFromName(ShotActivity::class.simpleName!!)
                    finish()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycles only when no background removal holds the bitmap; otherwise the bitmap is left
        // unrecycled and the field is still nulled.
        synchronized(this) {
            mainBitmap?.apply {
                if (!isRecycled && !removing) {
                    recycle()
                }
            }
        }
        mainBitmap = null
        advancedDoodleView = null
    }

    /**
     * Layout inflated for this screen; it supplies the views used through synthetic properties.
     */
    override fun initVariableId(): Int {
        return R.layout.activity_new_rubber_once
    }

}
