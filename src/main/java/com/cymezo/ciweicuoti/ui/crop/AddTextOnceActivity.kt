/*
 * Lets the user place draggable text boxes over a cached image and burn them into a new bitmap.
 * initView loads the bitmap named by the cacheName extra, scales it to the frame once layout is
 * done, and adds a DropEditText to the frame on each accepted click. save maps the displayed
 * image's bounds, draws each box's text at its offset inside those bounds, caches the result under
 * a timestamp key and posts it with the incoming position through DataFactory.observerBmpData.
 * mainBitmap is shared by all of these steps and recycled in onDestroy.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.ui.view.DropEditText
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.KeybordUtil
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.gestures.GestureFrameLayout
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

class AddTextOnceActivity :NoModeBeseActivity(){
      override fun initVariableId(): Int = R.layout.activity_add_text_once

      /**
       * Stays null if loading fails; both the post block and save then return early.
       */
      private var mainBitmap: Bitmap? = null
      /**
       * Index from the caller, default 0, handed back unchanged in ObserverBmp.
       */
      private var position: Int = 0
      private var name:String=""
      override fun initView() {
            position=intent.getIntExtra("position",0)
            // A missing extra or a cache miss throws at the !!, which leads to the toast and
            // finish; initView still runs to the end, but mainBitmap stays null.
            try {
                  name = intent.getStringExtra("cacheName")!!
                  val imageFromCache = ImageUtils.getBitmapByName(name)
                  // copy with true gives a mutable bitmap; RGB_565 takes 2 bytes per pixel against
                  // 4 for ARGB_8888, and drops alpha.
                  mainBitmap = imageFromCache!!.copy(Bitmap.Config.RGB_565,true)
            }  catch (e: Exception) {
                  ToastUtils.showLong("无法找到缓存图片，请重新启动APP")
                  finish()
            }
            findViewById<GestureFrameLayout>(R.id.gest_layout).controller.settings.setMaxZoom(8f)
            findViewById<GestureFrameLayout>(R.id.gest_layout).controller.settings.setPanEnabled(false)
            // Posting waits for layout, so the frame's width and height are measured and not zero.
            findViewById<FrameLayout>(R.id.framelayout).post {
                  val bitmap = mainBitmap ?: return@post
                  mainBitmap = FileUtils.scaledBitmap(bitmap, findViewById<FrameLayout>(R.id.framelayout).width, findViewById<FrameLayout>(R.id.framelayout).height)
                  findViewById<ImageView>(R.id.img_main)
                      .setImageBitmap(mainBitmap)
            }
            findViewById<FrameLayout>(R.id.framelayout).setOnTouchListener(View.OnTouchListener { v, event -> // hide the keyboard and drop focus from every text box
                  KeybordUtil.hideKeyboard(this)
                  findViewById<FrameLayout>(R.id.framelayout).children.forEach {
                        if(it is DropEditText){
                              it.clearEditFocus()
                        }

                  }
                  // Returning true consumes the touch, so the frame's own touch handling does not
                  // run.
                  true
            })
            // throttleFirst passes only the first click in each 400 ms window, so a quick double
            // tap adds one box, not two.
            findViewById<View>(R.id.btn_add_text).clicks().throttleFirst(400,TimeUnit.MILLISECONDS)
                .subscribe(object :Consumer<Unit>{
                      override fun accept(t: Unit?) {
                            val dropEditText= DropEditText(this@AddTextOnceActivity)
                            findViewById<FrameLayout>(R.id.framelayout).addView(dropEditText)
                      }
                })

            // Asks before leaving; only the confirm button finishes, and the edits are discarded.
            findViewById<ImageView>(R.id.cancel).setOnClickListener {
                  BaseTipBottomSheets.getTipsDialog().show("温馨提示", "确认不保存当前编辑结果？", true,null,
                      null,
                      object : BaseTipBottomSheets.OnDialogButtonClickListener {
                            override fun onClick() {
                                  BaseTipBottomSheets.getTipsDialog().dismiss()
                                  finish()
                            }

                            override fun onCancel() {
                                  BaseTipBottomSheets.getTipsDialog().dismiss()
                            }
                      })
            }
      }

      override fun initData() {
           // Unlike the cancel icon, this closes at once with no confirmation.
           findViewById<View>(R.id.rel_cancel).clicks().throttleFirst(350,TimeUnit.MILLISECONDS).subscribe(object :Consumer<Unit>{
                 override fun accept(t: Unit?) {
                       finish()
                 }
           })
            findViewById<View>(R.id.btn_submit).clicks().throttleFirst(350,TimeUnit.MILLISECONDS).subscribe(object :Consumer<Unit>{
                  override fun accept(t: Unit?) {
                        save()
                  }
            })
      }

      private fun save() {
            if(mainBitmap==null)return
            // Same size and config as the scaled mainBitmap, which is drawn onto it unchanged at
            // the origin.
            val resultBitmap = Bitmap.createBitmap(
                mainBitmap!!.width, mainBitmap!!.height, mainBitmap!!.config
            )
            val canvas = Canvas(resultBitmap)
            canvas.drawBitmap(mainBitmap!!, Matrix(), null)
            val img = findViewById<ImageView>(R.id.img_main)
            val drawable = img.drawable
            // Mapping the drawable's intrinsic bounds through imageMatrix gives where the image
            // sits in the view. For example, 100x200 scaled by 2 and moved right by 50 becomes
            // (50, 0, 250, 400).
            val rect = RectF()
            rect.set(
                0f, 0f, drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat()
            )
            val m = img.imageMatrix
            m.mapRect(rect)
            val f = FloatArray(10)
            m.getValues(f)
            findViewById<FrameLayout>(R.id.framelayout).children.forEach {
                  if(it is DropEditText){
                        // Each box is tested by a point 6dp inside its top-left corner, not by its
                        // full bounds.
                        val left=it.left.toFloat() + Util.dp2Px(6)
                        val top =it.top.toFloat() + Util.dp2Px(6)
                        if(rect.contains(left, top)){
                              // The position is taken relative to the image's displayed left and
                              // top. For example, a box at left 100 over rect.left 50 gives x = 50
                              // plus the 12dp offset; y gets 18dp because drawText places the text
                              // baseline at y.
                              val  x = it.left - rect.left + Util.dp2Px(12)
                              val y = it.top - rect.top + Util.dp2Px(18)
                              val content = it.text
                              val paint = Paint()
                              paint.isAntiAlias = true
                              paint.color = Color.parseColor("#333333")
                              paint.textSize = Util.dp2Px(10F)
                              canvas.drawText(content, x, y, paint)
                        }else{
                              ToastUtils.showLong("请将文字放入图片区域")
                              return
                        }
                  }
            }


            // The current time in milliseconds serves as the cache key for the result.
            val currentTimeMillis = "${System.currentTimeMillis()}"
            ImageUtils.addBitmapToCache(currentTimeMillis, resultBitmap)
            // Whatever observes observerBmpData receives the slot position and the key of the
            // cached result.
            DataFactory.observerBmpData.value =
                ObserverBmp(position, currentTimeMillis, null)
            finish()
      }


      /**
       * Only mainBitmap is recycled here; resultBitmap is left to the cache that now holds it.
       */
      override  fun onDestroy() {
            super.onDestroy()
            if(mainBitmap!=null&&!mainBitmap!!.isRecycled)
            mainBitmap?.recycle()
            mainBitmap=null
      }

}
