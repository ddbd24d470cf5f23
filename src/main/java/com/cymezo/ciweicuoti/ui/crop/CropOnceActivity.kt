/*
 * Loads the cached bitmap named by the intent's cacheName extra into a crop view so the user can
 * crop it once. The submit button starts an asynchronous crop. When the result arrives, the
 * cropped bitmap is stored in the ImageUtils cache under a new timestamp key. It is then published
 * through DataFactory.observerBmpData with the incoming position, so an observer can replace the
 * image for that slot. The cancel controls close the screen without publishing anything.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.graphics.Bitmap

import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.cropper.CropImageView

import kotlinx.android.synthetic.main.activity_crop_once.*

import java.util.concurrent.TimeUnit

class CropOnceActivity : NoModeBeseActivity() {
    private var mainBitmap: Bitmap? = null
    var position =0
    private var name:String = ""

    override fun initView() {
        position = intent.getIntExtra("position",0)
        try {
            name = intent.getStringExtra("cacheName")!!
        }catch (e:Exception){
            ToastUtils.showLong("无法找到缓存图片，请重新启动APP")
            finish()
        }

        mainBitmap = ImageUtils.getBitmapByName(name)

        cropImageView.setImageBitmap(mainBitmap)
        cropImageView.setOnCropImageCompleteListener(object : CropImageView.OnCropImageCompleteListener {
            override fun onCropImageComplete(
                view: CropImageView,
                result: CropImageView.CropResult
            ) {
                // The result is handled inside a post on the frame layout, so caching, publishing
                // and finish run on the main thread. A null bitmap publishes nothing and leaves
                // the screen open.
                framelayout.post {
                    if (result.bitmap == null) return@post

                    val cacheN = System.currentTimeMillis().toString()

                    val newBmp:Bitmap = result.bitmap
                    ImageUtils.addBitmapToCache(cacheN,newBmp)

                    DataFactory.observerBmpData.value = ObserverBmp(position,cacheN,null)
                    finish()
                }
            }

        })
        rel_cancel.setOnClickListener {
            finish()
        }

        cancel.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // throttleFirst ignores taps within 350 ms of a handled one, so a quick double tap does
        // not start two crops or publish twice.
        btn_submit.clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                cropImageView.getCroppedImageAsync()
            }
        rel_cancel.clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }
    }

    override fun initVariableId(): Int {
        return R.layout.activity_crop_once
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
