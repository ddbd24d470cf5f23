/*
 * Shows a one-step hint overlay. It dims its area, cuts a rounded window over a single target
 * view, draws a hint image above the window and an acknowledge image beside it. Any tap calls
 * dismiss, which recycles both bitmaps and removes the overlay from root. The window and images
 * are drawn in an offscreen layer, so DST_OUT erases only the dim.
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

import androidx.lifecycle.LifecycleObserver

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.Util

class NoArrayMaskView(context: Context, var view: View, var root: ViewGroup) : FrameLayout(context),
    LifecycleObserver {
    private var maskColor: Int = Color.argb(175, 0, 0, 0)
    private val ok = this.resources.openRawResource(R.mipmap.mask_know).use { BitmapFactory.decodeStream(it) }
    private val icon_1 = this.resources.openRawResource(R.mipmap.mask_no_array).use { BitmapFactory.decodeStream(it) }
    private var location = IntArray(2)
    private var maskPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        alpha = 255
    }
    private var index: Int = 0
    private var paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
        color = Color.parseColor("#ffffff")
        strokeWidth = Util.dp2Px(0.5F)
    }

    init {
        // The target's screen position is read once here and never refreshed, so the window stays
        // where the view was when the overlay was built.
        view.getLocationOnScreen(location)
        setWillNotDraw(false)
    }

    /**
     * Returning true for every event keeps touches from reaching the views underneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismiss()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveCount = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        canvas.drawColor(maskColor)

        val tempRect = RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            location[0] + view.measuredWidth.toFloat(),
            (location[1] + view.measuredHeight).toFloat()
        )
        canvas.drawRoundRect(tempRect, 5F, 5F, maskPaint)

        // Subtracting half the width difference centres the hint over the target, and subtracting
        // its height places it directly above. For example, a 100-wide view and a 300-wide icon
        // shift the icon 100 to the left.
        canvas.drawBitmap(
            icon_1,
            location[0].toFloat() - (icon_1.width - view.measuredWidth) / 2,
            location[1].toFloat() - icon_1.height,
            paint
        )

        // The acknowledge image starts 80% of the hint's width right of the target's left edge,
        // for example 240 for a 300-wide hint. It is centred vertically in the hint's band, then
        // raised 4dp.
        canvas.drawBitmap(
            ok,
            location[0] + (icon_1.width * 0.8).toInt().toFloat(),
            location[1].toFloat() - icon_1.height + (icon_1.height - ok.height) / 2 - Util.dp2Px(4),
            paint
        )
        canvas.restoreToCount(saveCount)
    }

    fun dismiss() {
        icon_1.recycle()
        ok.recycle()
        root.removeView(this)
    }
}
