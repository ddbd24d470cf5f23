/*
 * Highlights one four-cornered region, given as corners in a BoxInfo, by filling it with a fixed
 * colour. setRect replaces the shape, setNull clears it, and both request a redraw.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import com.cymezo.ciweicuoti.entity.BoxInfo

class MarkView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var maskPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        alpha = 255
    }
    private var paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
        color = Color.parseColor("#4DF9D76E")
    }
    private var rectF: FloatArray? = null
    private var path: Path? = null

    init {
        setWillNotDraw(false)
    }

    fun setRect(box: BoxInfo) {
        // Only a box of plausible shape is highlighted. Any other box clears the previous highlight.
        if (box.hasPlausibleShape()) {
            path = Path()
            // Each corner is scaled by sc_w and sc_h into view pixels. For example, x0 = 10 with
            // sc_w = 2 starts the outline at x 20.
            path?.moveTo(box.x0 * box.sc_w, box.y0 * box.sc_h)
            path?.lineTo(box.x1 * box.sc_w, box.y1 * box.sc_h)
            path?.lineTo(box.x2 * box.sc_w, box.y2 * box.sc_h)
            // The path is left open, but a FILL paint still fills it as if the last corner joined
            // back to the first.
            path?.lineTo(box.x3 * box.sc_w, box.y3 * box.sc_h)
        } else {
            path = null
        }
        // postInvalidate queues the redraw, so this can be called off the UI thread.
        postInvalidate()
    }

    fun setNull() {
        path = null
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveCount = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        // With no path, only an empty layer is drawn, and the view stays transparent.
        if (path != null) {
            canvas.drawPath(path!!, paint)
        }
        canvas.restoreToCount(saveCount)
    }
}
