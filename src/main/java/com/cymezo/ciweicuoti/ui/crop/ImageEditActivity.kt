/*
 * Loads a cached bitmap, lets the user add text, crop, rotate or erase parts of it, and publishes
 * the edited image through a shared LiveData. The current tool lives in one LiveData, and each
 * change to it runs reLoadTools, which switches the bars and rewires the cancel and ok listeners.
 * Each tool that commits replaces mainBitmap, recycles the old bitmap, calls reLoadImageView and
 * returns the tool to NONE. The posted scaling in initData reads tempBmp, which initView loads
 * from the cache. On confirm, the bitmap is cached under a timestamp key and announced together
 * with the position from the intent.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.lifecycle.MutableLiveData

import com.alexvasilkov.gestures.GestureController
import com.alexvasilkov.gestures.State
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.ui.view.DropEditText
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.getRatio
import com.cymezo.ciweicuoti.utils.cropper.CropImageView
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout

import kotlinx.android.synthetic.main.activity_imageedit.*

import java.util.concurrent.TimeUnit

class ImageEditActivity : NoModeBeseActivity() {

    private var name = ""
    /**
     * Sent back in ObserverBmp on confirm, so the receiver can tell which item was edited.
     */
    private var position = 0
    /**
     * A mutable ARGB_8888 copy of the cached image; it is recycled once it has been scaled into
     * mainBitmap.
     */
    private var tempBmp: Bitmap? = null
    /**
     * The working image; every commit replaces it and recycles the previous bitmap.
     */
    private var mainBitmap: Bitmap? = null
    private var advancedDoodleView:AdvancedDoodleView?=null
    /**
     * Starts at NONE; the observer registered in initView reacts to every later assignment.
     */
    private val tools_type = MutableLiveData(ToolsEnum.NONE)
    enum class ToolsEnum {
        TEXT,CROP,ROTATE,RUBBER,NONE
    }

    override fun initView() {
        position = intent.getIntExtra("position", 0)
        try {
            name = intent.getStringExtra("cacheName").toString()

            // If the cache has no bitmap for the name, the !! throws, and the catch below shows
            // the error and finishes.
            tempBmp = ImageUtils.getBitmapByName(name)?.copy(Bitmap.Config.ARGB_8888, true)!!
            if (tempBmp!!.isRecycled) {
                ToastUtils.showLong(getString(R.string.img_error))
                finish()
            }
        } catch (e: Exception) {
            ToastUtils.showLong(getString(R.string.img_error))
            finish()
        }
        // Panning stays off until btn_max turns on the oversize eraser mode.
        gest_layout.controller.settings.setMaxZoom(6F)
        gest_layout.controller.settings.setPanEnabled(false)
        // NONE resets zoom and shows the confirm button; any active tool hides it so a
        // half-applied edit can't be confirmed.
        tools_type.observe(this){
            if (it==ToolsEnum.NONE){
                gest_layout.controller.resetState()
                edit_ok.visibility = View.VISIBLE
            }else{
                edit_ok.visibility = View.GONE
            }
            reLoadTools()
        }
    }

    override fun initData() {
        // The container size is only known after layout, so the bitmap is scaled once it is measured
        framelayout.post {
            mainBitmap =FileUtils.scaledBitmap(tempBmp!!,framelayout.width,framelayout.height)
            cropImageView.setImageBitmap(mainBitmap)
            tempBmp?.recycle()
        }
        cropImageView.setShowCropOverlay(false)
        // Both crop and rotate commit through getCroppedImageAsync, and the result lands here to
        // be rescaled to the container.
        cropImageView.setOnCropImageCompleteListener { view, result ->
            tools_type.value = ToolsEnum.NONE
            mainBitmap?.recycle()
            mainBitmap =FileUtils.scaledBitmap(result.bitmap!!,framelayout.width,framelayout.height)
            result.bitmap.recycle()
            reLoadImageView()
        }
        // throttleFirst drops repeated taps within 350 ms, so a double tap adds only one text box.
        tab_tv.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            val textView = DropEditText(this)
            val mImageView = cropImageView.mImageView
            // Entries 2 and 3 of getRatio's result are used below as the left and top margins of
            // the new text box.
            val ratio = getRatio(mImageView, mainBitmap!!)
            // The view is added first so that framelayout gives it FrameLayout.LayoutParams, which
            // the margins are then written into.
            framelayout.addView(textView)
            val layoutParams = textView.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.leftMargin = ratio[2].toInt()
                layoutParams.topMargin= ratio[3].toInt()
            }
            tools_type.value =ToolsEnum.TEXT
        }
        tab_crop.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            tools_type.value =ToolsEnum.CROP
        }
        tab_rotate.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            tools_type.value =ToolsEnum.ROTATE
        }
        tab_rubber.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            tools_type.value =ToolsEnum.RUBBER
        }
        edit_ok.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            // With no image, the screen just closes without publishing anything.
            if (mainBitmap != null) {
                val keyTime = System.currentTimeMillis().toString()
                ImageUtils.addBitmapToCache(keyTime, mainBitmap!!)
                DataFactory.observerBmpData.value= ObserverBmp(position,keyTime,null)
            }
            finish()
        }
        rubberGroupClick()
    }

    fun rubberGroupClick(){
        gest_layout.controller.addOnStateChangeListener(object : GestureController.OnStateChangeListener {
            override fun onStateChanged(state: State) {
                if (advancedDoodleView!=null){
                    // Keep the on-screen eraser size constant by compensating for the current zoom
                    val width =when(rubber_group.checkedRadioButtonId){
                        R.id.mode_1 ->Util.dp2Px(24)
                        R.id.mode_2 ->Util.dp2Px(16)
                        R.id.mode_3 ->Util.dp2Px(8)
                        else -> Util.dp2Px(8)
                    }
                    val zoom = state.zoom
                    advancedDoodleView!!.strokeWidth = width/zoom
                }
            }

            override fun onStateReset(oldState: State, newState: State) {

            }
        })
        // Choosing a size leaves max mode: the icon is restored, oversize is off and panning is
        // disabled again.
        rubber_group.setOnCheckedChangeListener { group, checkedId ->
            btn_max.setImageResource(R.mipmap.icon_edit_max)
            advancedDoodleView?.setOpenOverSize(false)
            gest_layout.controller.settings.setPanEnabled(false)
            when(checkedId){
                R.id.mode_1 ->advancedDoodleView?.strokeWidth = Util.dp2Px(24)/gest_layout.controller.state.zoom
                R.id.mode_2 ->advancedDoodleView?.strokeWidth = Util.dp2Px(16)/gest_layout.controller.state.zoom
                R.id.mode_3 ->advancedDoodleView?.strokeWidth = Util.dp2Px(8)/gest_layout.controller.state.zoom
                else ->{}
            }
        }
        // clearCheck fires the checked-change listener above, which turns max mode off, so the
        // lines after it must run later to turn it back on.
        btn_max.setOnClickListener {
            advancedDoodleView?.savePath()
            rubber_group.clearCheck()
            advancedDoodleView?.setOpenOverSize(true)
            gest_layout.controller.settings.setPanEnabled(true)
            ToastUtils.showShort(getString(R.string.max_mode))
            btn_max.setImageResource(R.mipmap.max_select)
        }
        btn_return.setOnClickListener {
            advancedDoodleView?.removePath()
        }
    }

    fun reLoadImageView(){
        // The old image is cleared before the new bitmap is set, so the crop view reloads it.
        cropImageView.clearImage()
        cropImageView.setImageBitmap(mainBitmap)
    }

    fun reLoadTools(){
        // NONE brings back the tool tabs and hides every tool-specific control.
        if (tools_type.value==ToolsEnum.NONE){
            lin_tab.visibility = View.VISIBLE
            rel_bottom.visibility = View.GONE
            btn_rotate.visibility = View.GONE
            group_rubber.visibility = View.GONE
            cropImageView.visibility = View.VISIBLE
        }else{
            lin_tab.visibility = View.GONE
            rel_bottom.visibility = View.VISIBLE
        }
        when(tools_type.value){
            ToolsEnum.NONE -> {
                cropImageView.setShowCropOverlay(false)
                cancel.setOnTouchListener(null)
                ok.setOnClickListener(null)
            }
            ToolsEnum.TEXT ->{
                rel_name.text = getString(R.string.text)
                // Cancelling text removes every DropEditText that was added, which discards the
                // unsaved boxes.
                cancel.setOnClickListener {
                    framelayout.apply {
                        // The children are copied to a list first, because removing views while
                        // walking the live sequence would shift the remaining children.
                        children.toList().forEach {
                            if (it is DropEditText){
                                removeView(it)
                            }
                        }
                    }
                    tools_type.value=ToolsEnum.NONE
                }
                ok.setOnClickListener {
                    saveText()
                }
            }
            ToolsEnum.CROP ->{
                rel_name.text = getString(R.string.clip)
                cropImageView.setShowCropOverlay(true)
                cancel.setOnClickListener {
                    tools_type.value=ToolsEnum.NONE
                }
                ok.setOnClickListener {
                    // The result arrives in the listener set in initData, which also resets the
                    // tool to NONE.
                    cropImageView.getCroppedImageAsync()
                }
            }
            ToolsEnum.ROTATE -> {
                rel_name.text = getString(R.string.rotate)
                btn_rotate.visibility = View.VISIBLE
                btn_rotate.setOnClickListener {
                    // Each tap adds a further 90 degrees of rotation, which is applied on ok.
                    cropImageView.rotatedDegrees += 90
                }
                cancel.setOnClickListener {
                    tools_type.value =ToolsEnum. NONE
                    // Cancel undoes any rotation, so the next tool starts at 0 degrees.
                    cropImageView.rotatedDegrees =0
                }
                ok.setOnClickListener {
                    cropImageView.getCroppedImageAsync()
                }
            }
            ToolsEnum.RUBBER ->{
                // Zoom is reset so that the new doodle view starts at scale 1.
                gest_layout.controller.resetState()
                rel_name.text = getString(R.string.rubber)
                group_rubber.visibility = View.VISIBLE
                cropImageView.visibility = View.GONE
                // A new eraser view over mainBitmap is created each time RUBBER is chosen.
                advancedDoodleView = AdvancedDoodleView(this,mainBitmap!!)
                framelayout.addView(advancedDoodleView,ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT))
                val layoutParams = advancedDoodleView!!.layoutParams
                if (layoutParams is FrameLayout.LayoutParams) {
                    layoutParams.gravity = Gravity.CENTER
                }
                cancel.setOnClickListener {
                    if (advancedDoodleView!=null){
                        framelayout.removeView(advancedDoodleView)
                        tools_type.value=ToolsEnum.NONE
                    }
                }
                ok.setOnClickListener {
                    advancedDoodleView?.saveColor()
                    // The erased result is the doodle view rendered to a bitmap; if no view
                    // exists, nothing changes.
                    val bitmap = advancedDoodleView?.drawToBitmap()?:return@setOnClickListener
                    mainBitmap?.recycle()
                    mainBitmap =bitmap
                    framelayout.removeView(advancedDoodleView)
                    tools_type.value=ToolsEnum.NONE
                    reLoadImageView()
                }
            }
            // LiveData's value is nullable, so the when needs a null branch.
            null -> {}
        }
    }
    private fun saveText() {
        if (mainBitmap==null)return
        val width = mainBitmap!!.width
        val height = mainBitmap!!.height
        // A blank bitmap of the same size and config, with the current image drawn onto it,
        // becomes the canvas for the text.
        val bitmap = Bitmap.createBitmap(width,
            height, mainBitmap!!.config)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(mainBitmap!!, Matrix(), null)
        // Bounds of the displayed image inside the view, used to map text positions onto the bitmap
        val drawable = cropImageView.mImageView.drawable
        val f = RectF()
        f.set(0F,0F,drawable.intrinsicWidth.toFloat(),drawable.intrinsicHeight.toFloat())
        val matrix = cropImageView.mImageView.imageMatrix
        matrix.mapRect(f)
        val fArr = FloatArray(10)
        matrix.getValues(fArr)
        framelayout.apply {
            children.toList().forEach {
                if (it is DropEditText){
                    // A box whose point 6 dp inside its top-left corner falls outside the image
                    // rectangle aborts the save; the boxes stay on screen and the tool stays TEXT.
                    if (!f.contains(it.left.toFloat()+Util.dp2Px(6),(it.top.toFloat()+Util.dp2Px(6)))){
                        ToastUtils.showLong(getString(R.string.text_tips))
                        return
                    }
                    // The offset is taken from the image's top-left corner, plus padding to reach
                    // the text baseline; e.g. left 120 with f.left 40 gives 80 + dp2Px(8).
                    val mX = (it.left - f.left)+Util.dp2Px(8)
                    val mY = (it.top - f.top)+Util.dp2Px(12)
                    val message = it.text
                    val paint = Paint()
                    paint.isAntiAlias = true
                    paint.color = Color.parseColor("#333333")
                    paint.textSize= Util.dp2Px(10F)
                    canvas.drawText(message, mX, mY, paint)
                }
            }
            // The boxes are removed only after all of them have been drawn, so an early return
            // above leaves every box in place to be moved.
            children.toList().forEach {
                if (it is DropEditText){
                    removeView(it)
                }
            }
        }
        // The text-bearing bitmap replaces the working image, which is then redisplayed, and the
        // tool returns to NONE.
        mainBitmap?.recycle()
        mainBitmap =bitmap
        reLoadImageView()
        tools_type.value=ToolsEnum.NONE
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Supplies the layout that the synthetic view properties above are bound to.
     */
    override fun initVariableId(): Int = R.layout.activity_imageedit
}
