/*
 * Draws a step-by-step guide over the screen. A translucent black mask covers the view, with a
 * rounded hole punched over rectF, and a hint icon and the "know" bitmap are drawn just below that
 * hole. Each finger-down raises index and redraws. Index 0 shows icon_1, index 1 shows icon_2, and
 * later values show only the mask. The listener's onTouch fires on the first tap and its dismiss
 * on the second. The host then calls dismiss() here, which recycles the three bitmaps and removes
 * the view from root.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.Util

class EditMaskView(context: Context, var rectF: RectF,var root:ViewGroup) : FrameLayout(context), LifecycleObserver {

    private var maskColor: Int = Color.argb(135, 0, 0, 0)
    private var index: Int = 0
    private var maskPaint: Paint
    private var paint: Paint
    private val know: Bitmap
    private val icon_1: Bitmap
    private val icon_2: Bitmap

    init {
        // Decoding the raw stream without options gives a bitmap at the file's own pixel size,
        // with no density scaling. use closes each stream.
        know =
            this.resources.openRawResource(R.mipmap.mask_know).use { BitmapFactory.decodeStream(it) }
        icon_1 =
            this.resources.openRawResource(R.mipmap.edit_mask_1).use { BitmapFactory.decodeStream(it) }
        icon_2 =
            this.resources.openRawResource(R.mipmap.edit_mask_2).use { BitmapFactory.decodeStream(it) }

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // DST_OUT with full alpha clears the destination wherever this paint draws, which is what
        // cuts the hole in the mask.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        paint.alpha = 255

        maskPaint = paint
        val paint2 = Paint()
        paint2.style = Paint.Style.STROKE
        paint2.isAntiAlias = true
        paint2.isDither = true
        paint2.color = Color.parseColor("#ffffff")
        paint2.strokeWidth = Util.dp2Px(0.5f)
        this.paint = paint2
        setWillNotDraw(false)
    }

    /**
     * Every event is consumed, so touches never reach views under the overlay. Only ACTION_DOWN
     * advances index, and index keeps rising past 2 on further taps.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            index++
            invalidate()
            if (index == 1)
                itemSelectClickListener?.onTouch()
            if (index == 2)
                itemSelectClickListener?.dismiss()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask and the hole are drawn in a separate layer, so DST_OUT clears only the mask and
        // not the content already drawn beneath it. restoreToCount then composites the layer back.
        val saveCount = canvas.saveLayer(
            0f,
            0f,
            this.width.toFloat(),
            this.height.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        )

        canvas.drawColor(maskColor)
        // each tap advances to the next hint; from the third tap on only the mask is drawn
        when (index) {
            0 -> {
                canvas.drawRoundRect(rectF, 5f, 5f, maskPaint)
                canvas.drawBitmap(icon_1, rectF!!.left, rectF!!.bottom, paint)
                // The know bitmap sits 16 dp right of the icon, and its bottom is aligned with the
                // icon's bottom. For example, with an icon 120 px tall and a know bitmap 60 px
                // tall, its top is rectF.bottom + 60.
                canvas.drawBitmap(
                    know,
                    rectF!!.left + icon_1.width + Util.dp2Px(16),
                    rectF!!.bottom + (icon_1.height - know.height),
                    paint
                )
            }
            1 -> {
                canvas.drawRoundRect(rectF, 5f, 5f, maskPaint)
                canvas.drawBitmap(icon_2, rectF!!.left, rectF!!.bottom, paint)
                canvas.drawBitmap(
                    know,
                    rectF!!.left + icon_2.width + Util.dp2Px(16),
                    rectF!!.bottom + (icon_2.height - know.height),
                    paint
                )
            }

        }
        canvas.restoreToCount(saveCount)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun destroy() {


    }

    private var itemSelectClickListener: OnItemSelectClickListener? = null
    fun setOnItemSelectClickListener(itemSelectClickListener: OnItemSelectClickListener) {
        this.itemSelectClickListener = itemSelectClickListener
    }

    /**
     * Recycled bitmaps cannot be drawn again, so the view is detached in the same call. Anything
     * that would redraw it afterwards would fail.
     */
    fun dismiss() {
        know.recycle()
        icon_1.recycle()
        icon_2.recycle()
        root.removeView(this)
    }

    /**
     * onTouch is called after the first tap and dismiss after the second; the implementer is
     * expected to respond to each step.
     */
    public interface OnItemSelectClickListener {
        public fun onTouch()
        public fun dismiss()

    }
}
