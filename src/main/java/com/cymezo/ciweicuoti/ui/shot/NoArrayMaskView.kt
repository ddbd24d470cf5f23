/*
 * Overlays its children with white 10-pixel stroked line segments taken from a float array, drawn
 * inside an off-screen layer that covers the whole view. setRect stores the array and asks for a
 * redraw, and setNull drops it so that later draws show no lines.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleObserver

class NoArrayMaskView(context: Context) : FrameLayout(context), LifecycleObserver {
    private var maskColor: Int = Color.argb(175, 0, 0, 0)
    private var index: Int = 0
    private var maskPaint: Paint
    private var paint: Paint


    init {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        paint.alpha = 255
        maskPaint = paint

        val paint2 = Paint()
        paint2.style = Paint.Style.STROKE
        paint2.isAntiAlias = true
        paint2.isDither = true
        paint2.color = Color.parseColor("#ffffff")
        paint2.strokeWidth = 10f
        this.paint = paint2
        // ViewGroups skip onDraw by default, so without this the lines would never be painted.
        setWillNotDraw(false)
    }

    private var rectF: FloatArray? = null
    /**
     * The array uses the drawLines layout of four floats per segment (x0, y0, x1, y1). For
     * example, eight floats give two segments, and any leftover floats past the last full group of
     * four are ignored. postInvalidate lets this be called from a non-UI thread.
     */
    fun setRect(rectF: FloatArray?) {
        this.rectF = rectF
        postInvalidate()
    }

    /**
     * This does not invalidate, so lines already on screen stay until something else triggers a
     * redraw.
     */
    fun setNull() {
        this.rectF = null
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.saveLayer(
            0f,
            0f,
            this.width.toFloat(),
            this.height.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        )

        if (rectF != null)
            canvas.drawLines(rectF!!, paint)
    }


}
