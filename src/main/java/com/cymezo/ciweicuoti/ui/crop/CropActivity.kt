/*
 * Lets the user crop an image loaded from the cache by name and then erase parts of the crop
 * before returning it. cropBitmap decides which of two stages is active: while it is null, the
 * next button asks cropImageView for an async crop. The completion listener scales the crop to the
 * frame and lays an AdvancedDoodleView over it. In the erase stage, next renders that view into a
 * new cache entry and publishes its name with the incoming position through
 * DataFactory.observerBmpData, while cancel discards the crop and returns to cropping.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.drawToBitmap
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.cropper.CropImageView
import kotlinx.android.synthetic.main.activity_crop.*
import java.util.concurrent.TimeUnit

class CropActivity : NoModeBeseActivity() {

    private var position = 0
    private var name = ""
    private var cropBitmap : Bitmap? = null
    private var advancedDoodleView: AdvancedDoodleView? = null
    private var mainBitmap: Bitmap? = null

    override fun initVariableId(): Int {
        return R.layout.activity_crop
    }

    override fun initView() {
        // position is never used here except to be sent back unchanged in the ObserverBmp.
        position = intent.getIntExtra("position", 0)
        try {
            name = intent.getStringExtra("cacheName").toString()
        } catch (e: Exception) {
            ToastUtils.showLong("无法找到缓存图片，请重新启动APP")
            finish()
        }

        gest_layout.getController().getSettings().setPanEnabled(false)

        mainBitmap = ImageUtils.getBitmapByName(name)

        cropImageView.setImageBitmap(mainBitmap)
        cropImageView.setOnCropImageCompleteListener(
                { _: CropImageView, result: CropImageView.CropResult ->
                    framelayout.post {
                        // A crop with no bitmap leaves the screen in the crop stage.
                        result.bitmap?:return@post
                        // Running inside post lets framelayout's width and height be read after
                        // layout; once the copy is made the source is recycled, so only cropBitmap
                        // keeps these pixels.
                        cropBitmap = FileUtils.scaledBitmap(result.bitmap,framelayout.width,framelayout.height)
                        result.bitmap.recycle()
                        lin_rubber.visibility = View.VISIBLE
                        cropImageView.visibility = View.GONE
                        // From here cropBitmap is non-null, which switches rel_next and rel_cancel
                        // to their erase-stage branches.
                        advancedDoodleView = AdvancedDoodleView(this, cropBitmap!!)
                        framelayout.addView(advancedDoodleView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        (advancedDoodleView!!.layoutParams as? FrameLayout.LayoutParams)?.run {
                            gravity = Gravity.CENTER
                        }
                        rel_next.text = getString(R.string.ok)
                        rel_name.text = getString(R.string.rubber_tv)
                        rel_cancel.text = getString(R.string.back)
                    }
                }
        )

        // The three radios give eraser widths of 24, 16 and 8 dp, converted to pixels; before a
        // doodle view exists the safe call ignores them.
        rubber_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> advancedDoodleView?.setStrokeWidth(Util.dp2Px(24F))
                R.id.radio2 -> advancedDoodleView?.setStrokeWidth(Util.dp2Px(16F))
                R.id.radio3 -> advancedDoodleView?.setStrokeWidth(Util.dp2Px(8F))
            }
        }

        // throttleFirst drops any tap within 300 ms of the last accepted one, so a quick double
        // tap calls removePath once.
        left.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            advancedDoodleView?.removePath()
        }
        right.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            advancedDoodleView?.reBackPath()
        }

    }

    override fun initData() {
        rel_next.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            when {
                cropBitmap != null -> {
                    val name = System.currentTimeMillis().toString()
                    // The view is drawn as RGB_565, which has no alpha channel, and cached under a
                    // millisecond timestamp; only that name travels in the ObserverBmp.
                    ImageUtils.addBitmapToCache(name, advancedDoodleView!!.drawToBitmap(Bitmap.Config.RGB_565))
                    DataFactory.observerBmpData.value = ObserverBmp(position, name, null)
                    finish()
                }
                else -> {
                    // The result arrives in the listener set in initView, which moves the screen
                    // to the erase stage.
                    cropImageView.getCroppedImageAsync()
                }
            }
        }
        rel_cancel.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            when {
                cropBitmap == null -> {
                    finish()
                }
                else -> {
                    // Removing the view and nulling cropBitmap puts the screen back in the crop
                    // stage, so the next tap on rel_next crops again.
                    framelayout.removeView(advancedDoodleView)
                    cropBitmap?.recycle()
                    cropBitmap = null
                    rel_next.text = getString(R.string.next)
                    rel_name.text = getString(R.string.clip_tv)
                    rel_cancel.text = getString(R.string.cancel)
                    lin_rubber.visibility = View.GONE
                    cropImageView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cropBitmap is still set here if the screen closes during the erase stage, for example
        // after next publishes the image.
        if (null != cropBitmap) {
            if (!cropBitmap!!.isRecycled) {
                cropBitmap?.recycle()
            }
        }
        cropBitmap = null
        advancedDoodleView = null
    }
}
