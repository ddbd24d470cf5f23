/*
 * Shows a cached image with a drawable overlay on top and returns the overlay. The source bitmap
 * and an optional earlier overlay are loaded by name from ImageUtils. Once the frame has its size,
 * both are scaled to fill it, and an AdvancedDoodleView painting onto the overlay is stacked over
 * main_img. Zoom changes from the gesture layout rescale the stroke width. On confirm the overlay
 * is rendered, scaled back to the source size, cached under a new name and published through
 * DataFactory.observerBmpData.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.drawToBitmap
import com.alexvasilkov.gestures.GestureController
import com.alexvasilkov.gestures.State
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import kotlinx.android.synthetic.main.activity_image_rubber.*

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ImageRubberActivity : NoModeBeseActivity() {

    // Mutable copy of the source at its original size; its width and height size the blank overlay
    // and the returned bitmap.
    private var tempBmp: Bitmap? = null
    private var mainBitmap: Bitmap? = null

    // Bitmap the doodle view draws onto; comes from the "cacheEmp" extra when present, otherwise
    // it is created blank in initData.
    private var empBmp: Bitmap? = null
    private var position = 0
    private var name: String = ""
    private var advancedDoodleView: AdvancedDoodleView? = null

    override fun initView() {
        position = intent.getIntExtra("position", 0)
        try {
            name = intent.getStringExtra("cacheName").toString()
            // copy(..., true) yields a separate mutable bitmap, so recycling in onDestroy touches
            // this copy rather than the cached instance.
            tempBmp = ImageUtils.getBitmapByName(name)?.copy(Bitmap.Config.ARGB_8888, true)
            // A null or empty extra leaves empBmp null, which makes initData create a transparent
            // overlay.
            if (intent.getStringExtra("cacheEmp")?.isNotEmpty() == true) {
                empBmp = ImageUtils.getBitmapByName(intent.getStringExtra("cacheEmp"))?.copy(Bitmap.Config.ARGB_8888, true)
            }
            // Any exception here, including a null tempBmp hitting !!, ends in the catch with the
            // same error toast.
            if (tempBmp!!.isRecycled) {
                ToastUtils.showLong(getString(R.string.img_error))
                finish()
            }
        } catch (e: Exception) {
            ToastUtils.showLong(getString(R.string.img_error))
            finish()
        }
        // Panning starts off and is only enabled by btn_max.
        gest_layout.controller.settings.maxZoom = 6f
        gest_layout.controller.settings.isPanEnabled = false
    }

    override fun initData() {
        // Posted so framelayout already has its measured width and height for scaling.
        framelayout.post {
            // The blank overlay matches the source's pixel size, e.g. 1200x1600 for a 1200x1600
            // source, so both layers scale identically.
            empBmp ?: let {
                //设置透明画板
                empBmp = Bitmap.createBitmap(tempBmp!!.width, tempBmp!!.height, Bitmap.Config.ARGB_8888)
            }
            //主图缩放均占满
            mainBitmap = FileUtils.scaledBitmap(tempBmp!!, framelayout.width, framelayout.height)
            //空图缩放均占满
            empBmp = FileUtils.scaledBitmap(empBmp!!, framelayout.width, framelayout.height)


            main_img.setImageBitmap(mainBitmap!!)
            advancedDoodleView = AdvancedDoodleView(this, empBmp!!)
            framelayout.addView(advancedDoodleView, android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            // addView with plain ViewGroup.LayoutParams lets FrameLayout convert them to its own
            // type, so gravity can then be set to center the view.
            val layoutParams = advancedDoodleView!!.getLayoutParams()
            if (layoutParams is FrameLayout.LayoutParams) {
                val flp = layoutParams as FrameLayout.LayoutParams
                flp.gravity = Gravity.CENTER
            }
        }
        // Listeners use advancedDoodleView?. because the view only exists after the posted block
        // runs.
        rubberGroupClick()
        cancel.setOnClickListener { finish() }
        ok.setOnClickListener {
            advancedDoodleView?.saveColor()
            val bitMap = advancedDoodleView?.drawToBitmap() ?: return@setOnClickListener
            // The capture is at frame size; scaling back to tempBmp's size, e.g. 1080x1440 back to
            // 1200x1600, makes the result match the source pixels.
            val returnbitemp = FileUtils.scaledBitmap(bitMap, tempBmp!!.width, tempBmp!!.height)
            bitMap.recycle()
            // Current time in milliseconds serves as the new cache key sent to observers.
            val cacheName = System.currentTimeMillis().toString()
            ImageUtils.addBitmapToCache(cacheName, returnbitemp!!)
            DataFactory.observerBmpData.value = ObserverBmp(0, cacheName, null)
            finish()
        }
    }

    fun rubberGroupClick() {
        // Divides the base width by zoom so the on-screen stroke keeps its chosen size, e.g. base
        // b at zoom 2 becomes b/2 in view units.
        gest_layout.controller.addOnStateChangeListener(object : GestureController.OnStateChangeListener {
            override fun onStateChanged(state: State?) {
                Log.e("size======", state!!.zoom.toString())
                if (advancedDoodleView != null) {
                    val comPareSize = when (rubber_group.checkedRadioButtonId) {
                        R.id.in_rubber -> {
                            Util.dp2Px(8)
                        }
                        R.id.out_rubber -> {
                            Util.dp2Px(16)
                        }
                        R.id.max_rubber -> {
                            Util.dp2Px(24)
                        }
                        else -> {
                            // No checked button, as after btn_max clears the group, falls back to
                            // the smallest width.
                            Util.dp2Px(8)
                        }
                    }
                    advancedDoodleView?.setStrokeWidth(comPareSize / state.zoom);
                }
            }

            override fun onStateReset(oldState: State?, newState: State?) {

            }
        })
        // Any selection leaves max mode: resets the icon, switches off over-size drawing and
        // panning, then applies the width at the current zoom.
        rubber_group.setOnCheckedChangeListener { _, i ->
            btn_max.setImageResource(R.mipmap.icon_edit_max)
            advancedDoodleView?.setOpenOverSize(false)
            gest_layout.controller.settings.isPanEnabled = false
            when (i) {
                R.id.in_rubber -> {
                    advancedDoodleView?.setStrokeWidth(Util.dp2Px(8) / gest_layout.controller.state.zoom);
                }

                R.id.out_rubber -> {
                    advancedDoodleView?.setStrokeWidth(Util.dp2Px(16) / gest_layout.controller.state.zoom);

                }
                R.id.max_rubber -> {
                    advancedDoodleView?.setStrokeWidth(Util.dp2Px(24) / gest_layout.controller.state.zoom)

                }
            }
        }


        btn_max.setOnClickListener {
            advancedDoodleView?.savePath()
            // clearCheck fires the checked-change listener, which switches max mode off, so the
            // following lines must run afterwards to turn it back on.
            rubber_group.clearCheck()
            advancedDoodleView?.setOpenOverSize(true)
            gest_layout.controller.settings.isPanEnabled = true
            ToastUtils.showShort(getString(R.string.max_mode))
            btn_max.setImageResource(R.mipmap.max_select)
        }
        btn_return.setOnClickListener {
            advancedDoodleView?.removePath()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap added to the cache on confirm is not recycled here.
        tempBmp?.recycle()
        mainBitmap?.recycle()
        empBmp?.recycle()
    }

    override fun initVariableId(): Int = R.layout.activity_image_rubber


}
