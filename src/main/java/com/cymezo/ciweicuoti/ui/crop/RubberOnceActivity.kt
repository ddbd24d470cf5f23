/*
 * Lets the user draw over a cached image with a doodle view placed inside a zoomable gesture
 * layout, then saves the drawn result. The image named by cacheName is copied to a mutable RGB_565
 * bitmap and scaled to the frame once it is laid out. It is then wrapped in an AdvancedDoodleView.
 * The radio group picks a brush size or a zoom mode that allows panning. On submit the doodle view
 * is rendered to a bitmap, cached under a timestamp key and published with the position through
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
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

import kotlinx.android.synthetic.main.activity_rubber_once.*

import java.util.concurrent.TimeUnit

class RubberOnceActivity : NoModeBeseActivity() {

    private var position = 0
    private var mainBitmap: Bitmap? = null

    private var name:String = ""
    /**
     * Holds the id of the last size radio that was chosen, so strokes can still be sized while the
     * zoom-mode radio, which is not a size, is checked. It starts at 0, which falls into the 8 dp
     * case.
     */
    private var brushId = 0
    var advancedDoodleView: AdvancedDoodleView? = null

    override fun initView() {
        position = intent.getIntExtra("position",0)

        try {
            name= intent.getStringExtra("cacheName")!!
            // Copying with mutable set to true gives a separate bitmap that can be drawn on, in
            // RGB_565, which has no alpha channel.
            mainBitmap = ImageUtils.getBitmapByName(name)!!.copy(Bitmap.Config.RGB_565, true
            )
        }catch (e:Exception){
            ToastUtils.showLong("无法找到缓存图片，请重新启动APP")
            finish()
        }



        with(gest_layout.controller.settings){
            setMaxZoom(8f)
        }

        with(gest_layout.controller.settings){
            setPanEnabled(false)
        }

        // Posted so the frame has its measured width and height before the bitmap is scaled to fit
        // it and the doodle view is built from it.
        framelayout.post {

            mainBitmap = FileUtils.scaledBitmap(mainBitmap!!, framelayout.width, framelayout.height)

            advancedDoodleView = AdvancedDoodleView(this, mainBitmap!!)

            framelayout.addView(advancedDoodleView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            with(advancedDoodleView!!.layoutParams){
                if (this is FrameLayout.LayoutParams){
                    this.gravity = Gravity.CENTER
                }
            }
        }

        gest_layout.controller.addOnStateChangeListener(object : GestureController.OnStateChangeListener{
            override fun onStateChanged(state: State) {
                Log.e("size======",state.zoom.toString())

                advancedDoodleView?.apply {
                    // Divides the brush size by the current zoom so the stroke keeps the same
                    // on-screen thickness. For example, with the big brush at zoom 2 the width set
                    // is dp2Px(24)/2, which shows as 24 dp once magnified. In zoom mode the
                    // remembered brushId is used instead of the checked radio.
                    setStrokeWidth((when(if (rubber_group.checkedRadioButtonId == R.id.radio_fd) brushId else rubber_group.checkedRadioButtonId){
                        R.id.radio_big-> Util.dp2Px(24)
                        R.id.radio_middle-> Util.dp2Px(16)
                        R.id.radio_small-> Util.dp2Px(8)
                        else -> Util.dp2Px(8)
                    })/state.zoom)
                }
            }

            override fun onStateReset(oldState: State?, newState: State?) {

            }

        })
        // Every change first turns off oversize mode and panning, and only the zoom radio turns
        // them back on. Size radios therefore return to plain drawing. Size widths are also
        // divided by the current zoom, matching the state listener.
        rubber_group.setOnCheckedChangeListener { _, index ->
            advancedDoodleView?.apply {
                this.isOpenOverSize =false
            }

            //只要切换 默认把放大平移关闭
            gest_layout.controller.settings.setPanEnabled(false)
            if (index != R.id.radio_fd) brushId = index

            when(index){
                R.id.radio_big->{
                    advancedDoodleView?.apply {
                        setStrokeWidth(Util.dp2Px(24)/gest_layout.controller.state.zoom)
                    }
                }
                R.id.radio_middle->{
                    advancedDoodleView?.apply {
                        setStrokeWidth(Util.dp2Px(16)/gest_layout.controller.state.zoom)
                    }
                }
                R.id.radio_small->{
                    advancedDoodleView?.apply {
                        setStrokeWidth(Util.dp2Px(8)/gest_layout.controller.state.zoom)
                    }
                }
                R.id.radio_fd->{
                    advancedDoodleView?.apply {
                        isOpenOverSize =true
                    }
                    gest_layout.controller.settings.setPanEnabled(true)

                    ToastUtils.showShort("放大模式")
                }

            }
        }

        // removePath and reBackPath are delegated to the doodle view and throttled to 300 ms, so
        // rapid repeated taps count once.
        left.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                advancedDoodleView?.removePath()
            }
        right.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                advancedDoodleView?.reBackPath()
            }

        cancel.setOnClickListener {
            // Asks for confirmation only when mPathListTemp holds drawn paths. With nothing drawn,
            // or before the view exists, the screen closes at once.
            if (advancedDoodleView!=null && advancedDoodleView?.mPathListTemp!!.isNotEmpty()) {
                //如果有绘画痕迹

                //提示
                BaseTipBottomSheets.getTipsDialog().show("温馨提示","确认不保存当前编辑结果？",true,null,null,
                    object : BaseTipBottomSheets.OnDialogButtonClickListener {
                        override fun onClick() {
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                            finish()
                        }

                        override fun onCancel() {
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                        }
                    })
            }else{
                finish()
            }
        }
    }

    override fun initData() {
        rel_cancel.clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }

        btn_submit.clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                // Does nothing until the posted setup has created the doodle view. drawToBitmap
                // renders the view as laid out, strokes included, into the new cache entry.
                if (mainBitmap != null && advancedDoodleView!=null) {

                    val cacheN = System.currentTimeMillis().toString()

                    ImageUtils.addBitmapToCache(cacheN,advancedDoodleView!!.drawToBitmap())

                    DataFactory.observerBmpData.value = ObserverBmp(position,cacheN,null)

                    finish()
                }
            }
    }

    override fun initVariableId(): Int {
        return R.layout.activity_rubber_once
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycles the working bitmap this screen copied and clears both references, so the bitmap
        // and the view are not kept after the activity is destroyed.
        if (mainBitmap != null) {
            if (!mainBitmap!!.isRecycled) {
                mainBitmap?.recycle() //避免内存泄漏，释放掉
            }
        }
        mainBitmap = null
        advancedDoodleView = null
    }
}
