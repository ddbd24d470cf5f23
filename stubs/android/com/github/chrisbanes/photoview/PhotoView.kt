// Small working replacement for chrisbanes PhotoView (not served here): an ImageView that shows its
// image fitted and centred, zooms with a pinch or a double tap, and pans while zoomed.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Unlike chrisbanes' PhotoView, this has no public zoom API (setScale, setMaximumScale, tap
 * listeners and the like), and a pan stops dead with no fling.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val base = Matrix()
    private val zoom = Matrix()
    private val shown = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (currentScale() * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = target / currentScale()
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object :
        GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            zoom.postTranslate(-dx, -dy)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // The library's double tap steps through three levels, 1, 1.75 and 3 by default; this
            // one only toggles between 1 and 2.5.
            val factor = (if (currentScale() > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE) / currentScale()
            zoom.postScale(factor, factor, e.x, e.y)
            apply()
            return true
        }
    })

    // False while the ImageView constructor runs (it may set an image before these fields exist).
    private var ready = false

    init {
        scaleType = ScaleType.MATRIX
        ready = true
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        zoom.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /** Fits the image into the view, centred; the zoom starts over. */
    private fun reset() {
        val d = drawable
        base.reset()
        zoom.reset()
        if (d != null && width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            base.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        apply()
    }

    /** Keeps a zoomed image covering the view where it can, and a smaller one centred. */
    private fun apply() {
        val d = drawable
        shown.set(base)
        shown.postConcat(zoom)
        if (d != null) {
            val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            shown.mapRect(r)
            val dx = when {
                r.width() <= width -> (width - r.width()) / 2 - r.left
                r.left > 0 -> -r.left
                r.right < width -> width - r.right
                else -> 0f
            }
            val dy = when {
                r.height() <= height -> (height - r.height()) / 2 - r.top
                r.top > 0 -> -r.top
                r.bottom < height -> height - r.bottom
                else -> 0f
            }
            zoom.postTranslate(dx, dy)
            shown.postTranslate(dx, dy)
        }
        imageMatrix = shown
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        if (ready) reset()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        if (currentScale() > MIN_SCALE) parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    private companion object {
        const val MIN_SCALE = 1f
        /**
         * The library's default maximum is 3; here a pinch can reach 4.
         */
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2.5f
    }
}
