/*
 * Shows a step-by-step guide overlay. It dims its whole area and cuts a rounded window over one
 * target view at a time, with a hint image below the window and a next or ok image under that. The
 * entry at position index in the view list is the current target. Each tap advances index and
 * redraws, and the third tap calls dismiss, which recycles all five bitmaps and removes the
 * overlay from root. Drawing happens inside an offscreen layer, so the DST_OUT window erases only
 * the dim and not the content behind the overlay.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.Util

class MainMaskView(context: Context, var view: ArrayList<View>, var root: ViewGroup) : FrameLayout(context),
    LifecycleObserver {
    /**
     * Black at alpha 175 of 255, so the screen behind stays partly visible.
     */
    private var maskColor: Int = Color.argb(175, 0, 0, 0)
    /**
     * All five bitmaps are decoded once at construction and stay in memory until dismiss recycles
     * them.
     */
    private val next = this.resources.openRawResource(R.mipmap.mask_next).use { BitmapFactory.decodeStream(it) }
    private val ok = this.resources.openRawResource(R.mipmap.mask_ok).use { BitmapFactory.decodeStream(it) }
    private val icon_1 = this.resources.openRawResource(R.mipmap.mask_main_1).use { BitmapFactory.decodeStream(it) }
    private val icon_2 = this.resources.openRawResource(R.mipmap.mask_main_2).use { BitmapFactory.decodeStream(it) }
    private val icon_3 = this.resources.openRawResource(R.mipmap.mask_main_3).use { BitmapFactory.decodeStream(it) }
    private var location = IntArray(2)
    private var maskPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        // DST_OUT clears the layer's pixels wherever this paint draws, which is how the window is
        // cut out of the dim.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        alpha = 255
    }
    /**
     * Values 0, 1 and 2 each pick a target view and its images. For any value past the end of the
     * view list, onDraw draws only the dim.
     */
    private var index: Int = 0
    private var paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
        color = Color.parseColor("#ffffff")
        strokeWidth = Util.dp2Px(0.5F)
    }

    init {
        setWillNotDraw(false)
    }

    /**
     * Steps are counted on ACTION_DOWN only, so one tap with its move and up events advances a
     * single step. Returning true for every event keeps touches from reaching the views
     * underneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            index++
            invalidate()
            if (index == 3) {
                dismiss()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layer holds the dim plus the cut window, and restoreToCount composites it back onto
        // the canvas in one piece.
        val saveCount = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        canvas.drawColor(maskColor)
        if (index <= view.size - 1) {
            when (index) {
                0 -> {
                    // Screen coordinates are used directly as canvas coordinates, so the window
                    // lines up with the target only when the overlay's top-left is at the screen's
                    // top-left.
                    view[index].getLocationOnScreen(location)
                    val tempRect = RectF(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        location[0] + view[index].measuredWidth.toFloat(),
                        (location[1] + view[index].measuredHeight).toFloat()
                    )
                    canvas.drawRoundRect(tempRect, 5F, 5F, maskPaint)
                    canvas.drawBitmap(
                        icon_1,
                        location[0].toFloat(),
                        location[1].toFloat() + view[index].height,
                        paint
                    )
                    // The next image sits 32dp right of the target's left edge and 32dp below the
                    // hint image.
                    canvas.drawBitmap(
                        next,
                        location[0].toFloat() + Util.dp2Px(32),
                        location[1].toFloat() + view[index].measuredHeight + icon_1.height + Util.dp2Px(32),
                        paint
                    )
                }
                1 -> {
                    view[index].getLocationOnScreen(location)
                    val tempRect = RectF(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        location[0] + view[index].measuredWidth.toFloat(),
                        (location[1] + view[index].measuredHeight).toFloat()
                    )
                    canvas.drawRoundRect(tempRect, 5F, 5F, maskPaint)
                    // Subtracting the width difference aligns the hint's right edge with the
                    // target's. A target at x 600 with width 100 and a 300-wide icon puts the icon
                    // at x 400, ending at 700.
                    canvas.drawBitmap(
                        icon_2,
                        location[0].toFloat() - (icon_2.width - view[index].measuredWidth),
                        location[1].toFloat() + view[index].height,
                        paint
                    )
                    canvas.drawBitmap(
                        next,
                        location[0].toFloat() + (view[index].measuredWidth - next.width) / 2,
                        location[1].toFloat() + view[index].measuredHeight + icon_2.height + Util.dp2Px(32),
                        paint
                    )
                }
                2 -> {
                    view[index].getLocationOnScreen(location)
                    val tempRect = RectF(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        location[0] + view[index].measuredWidth.toFloat(),
                        (location[1] + view[index].measuredHeight).toFloat()
                    )
                    canvas.drawRoundRect(tempRect, 5F, 5F, maskPaint)
                    // Integer halving centres the image under the target: a 200-wide target and a
                    // 100-wide icon give an offset of 50.
                    canvas.drawBitmap(
                        icon_3,
                        location[0].toFloat() + (view[index].measuredWidth - icon_3.width) / 2,
                        location[1].toFloat() + view[index].height,
                        paint
                    )
                    canvas.drawBitmap(
                        ok,
                        location[0].toFloat() + (view[index].measuredWidth - ok.width) / 2,
                        location[1].toFloat() + view[index].measuredHeight + icon_3.height + Util.dp2Px(16),
                        paint
                    )
                }
            }
        }
        canvas.restoreToCount(saveCount)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
    }

    /**
     * Frees the bitmap memory and detaches the overlay from root.
     */
    fun dismiss() {
        ok.recycle()
        next.recycle()
        icon_3.recycle()
        icon_1.recycle()
        icon_2.recycle()
        root.removeView(this)
    }
}
