/*
 * Draws a selection rectangle over the view's content and lets touch drags resize it by a corner
 * or edge or move it whole. On ACTION_DOWN, getLocationToPoint tests the touch against nine areas
 * around rectF and stores the chosen handle in checkLocation. Each ACTION_MOVE applies the raw
 * movement since the last event to the edges that handle owns. pad() then clamps the box to the
 * bounds held in floatArray, and the view redraws. Callers set rectF and must assign floatArray
 * before the first move, since pad() dereferences it with !!.
 */
package com.cymezo.ciweicuoti.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

class CutEditView : FrameLayout {
    private var paint: Paint? = null
    private var paintRectF: Paint? = null
    /**
     * The box in view-local pixels; drags edit it in place and onDraw paints it each frame.
     */
    var rectF = RectF()
    /**
     * Used both as half the side of each handle's touch area and as the smallest width or height a
     * resize may leave.
     */
    private var maxLinWidth = Util.dp2Px(18).toFloat()
    /**
     * Null when the last down touch hit no area, so moves only clamp and redraw.
     */
    private var checkLocation: LocationCheck? = null
    enum class LocationCheck {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, LEFT_LINE, TOP_LINE, RIGHT_LINE, BOTTOM_LINE, CENTER
    }

    /**
     * Last raw touch position; each move measures its delta from here, then overwrites it.
     */
    private var locationY = 0f
    private var locationX = 0f


    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    /**
     * setWillNotDraw(false) is required because a FrameLayout skips onDraw by default. paint
     * strokes the outline and corner circles, and paintRectF fills the interior.
     */
    private fun init() {
        setWillNotDraw(false)
        paint = Paint()
        paintRectF = Paint()
        paint!!.strokeWidth = dp3
        paint!!.isAntiAlias = true

        paint!!.style = Paint.Style.STROKE

        paint!!.color = Color.parseColor("#FFDE77")
        paintRectF!!.color = Color.parseColor("#33FFDE77")
        paintRectF!!.strokeWidth = dp3
        paintRectF!!.isAntiAlias = true
        paintRectF!!.style = Paint.Style.FILL
    }

    /**
     * It is declared after init(), but property initializers run before the constructor bodies
     * call init(), so the strokes really get 4f.
     */
    private var dp3 = 4f
    /**
     * Returns true for every event so the view keeps receiving the move events that follow a down.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The handle is chosen once per gesture, from the local touch point, before the
                // raw anchor is stored.
                getLocationToPoint(event)
                locationX = event.rawX
                locationY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                if (rectF == null) {
                    return true
                }
                val locationXNew = event.rawX
                val locationYNew = event.rawY
                val dx = locationXNew - locationX
                val dy = locationYNew - locationY
                when (checkLocation) {
                    LocationCheck.LEFT_TOP -> {
                        // An edge moves only if the side stays wider than maxLinWidth; with a
                        // limit of 54, left 100, right 300 and dx 160, 300 - 260 = 40 fails, so
                        // left stays put.
                        if (rectF.right - (rectF.left + dx) > maxLinWidth) {
                            rectF.left += dx
                        }
                        if (rectF.bottom - (rectF.top + dy) > maxLinWidth) {
                            rectF.top += dy
                        }
                    }
                    LocationCheck.LEFT_BOTTOM -> {
                        if (rectF.right - (rectF.left + dx) > maxLinWidth) {
                            rectF.left += dx
                        }
                        // Right and bottom edges compare the absolute distance to the opposite
                        // edge against the same limit.
                        if (abs(rectF.top - (rectF.bottom + dy)) > maxLinWidth) {
                            rectF.bottom += dy
                        }
                    }
                    LocationCheck.RIGHT_TOP -> {
                        if (abs(rectF.left - (rectF.right + dx)) > maxLinWidth) {
                            rectF.right += dx
                        }
                        if (rectF.bottom - (rectF.top + dy) > maxLinWidth) {
                            rectF.top += dy
                        }
                    }
                    LocationCheck.RIGHT_BOTTOM -> {
                        if (abs(rectF.left - (rectF.right + dx)) > maxLinWidth) {
                            rectF.right += dx
                        }
                        if (abs(rectF.top - (rectF.bottom + dy)) > maxLinWidth) {
                            rectF.bottom += dy
                        }
                    }
                    LocationCheck.TOP_LINE -> {
                        if (rectF.bottom - (rectF.top + dy) > maxLinWidth) {
                            rectF.top += dy
                        }
                    }
                    LocationCheck.LEFT_LINE -> {
                        if (rectF.right - (rectF.left + dx) > maxLinWidth) {
                            rectF.left += dx
                        }
                    }
                    LocationCheck.RIGHT_LINE -> {
                        if (abs(rectF.left - (rectF.right + dx)) > maxLinWidth) {
                            rectF.right += dx
                        }
                    }
                    LocationCheck.BOTTOM_LINE -> {
                        if (abs(rectF.top - (rectF.bottom + dy)) > maxLinWidth) {
                            rectF.bottom += dy
                        }
                    }
                    // A centre drag moves all four edges together, limited so the box stops at
                    // the bounds instead of changing size.
                    LocationCheck.CENTER -> {
                        // Each delta is clipped so the box stays inside the bounds; with bounds
                        // 0..500, left 100, right 450 and dx 80, coerceAtMost(50) gives 50 and
                        // coerceAtLeast(-100) keeps it, so the box shifts 50.
                        val moveX = dx.coerceAtMost(floatArray!![2] + floatArray!![5] - rectF.right).coerceAtLeast(floatArray!![2] - rectF.left)
                        val moveY = dy.coerceAtMost(floatArray!![3] + floatArray!![6] - rectF.bottom).coerceAtLeast(floatArray!![3] - rectF.top)
                        rectF.left += moveX
                        rectF.right += moveX
                        rectF.top += moveY
                        rectF.bottom += moveY
                    }
                    else -> {
                    }
                }
                // Edge drags are not bounded above, so every move is clamped back into
                // floatArray's area before redrawing.
                pad()
                invalidate()
                // Resetting the anchor makes the next move apply only the new step instead of the
                // whole drag again.
                locationX = locationXNew
                locationY = locationYNew
            }
        }
        return true
    }

    /**
     * Clamps each edge separately: left and top to floatArray[2] and [3], and right and bottom to
     * those plus [5] and [6].
     */
    private fun pad() {
        Log.e("pad rectF", rectF.toString())
        Log.e("pad floatArray", floatArray.toString())
        if (rectF.top < floatArray!![3]) {
            rectF.top = floatArray!![3]
        }
        if (rectF.bottom > floatArray!![3] + floatArray!![6]) {
            rectF.bottom = floatArray!![3] + floatArray!![6]
        }
        if (rectF.left < floatArray!![2]) {
            rectF.left = floatArray!![2]
        }
        if (rectF.right > floatArray!![2] + floatArray!![5]) {
            rectF.right = floatArray!![2] + floatArray!![5]
        }
    }

    /**
     * Bounds for the box, read only at indices 2, 3, 5 and 6 as left, top, width and height.
     */
    var floatArray: FloatArray? = null
    /**
     * Builds nine hit areas from the current rectF and maps the index of the matching one to a
     * LocationCheck, leaving null when none contains the point.
     */
    private fun getLocationToPoint(event: MotionEvent) {
        when {
            rectF != null -> {
                val rectFList = ArrayList<RectF>()
                // Corners get squares of side 2 × maxLinWidth centred on each corner point.
                rectFList.add(RectF(rectF.left - maxLinWidth, rectF.top - maxLinWidth, rectF.left + maxLinWidth, rectF.top + maxLinWidth))//左上
                rectFList.add(RectF(rectF.right - maxLinWidth, rectF.top - maxLinWidth, rectF.right + maxLinWidth, rectF.top + maxLinWidth))//右上
                rectFList.add(RectF(rectF.left - maxLinWidth, rectF.bottom - maxLinWidth, rectF.left + maxLinWidth, rectF.bottom + maxLinWidth))//左下
                rectFList.add(RectF(rectF.right - maxLinWidth, rectF.bottom - maxLinWidth, rectF.right + maxLinWidth, rectF.bottom + maxLinWidth))//右下
                // Edges get strips that run between the corner squares and reach maxLinWidth
                // either side of the line.
                rectFList.add(RectF(rectF.left + maxLinWidth, rectF.top - maxLinWidth, rectF.right - maxLinWidth, rectF.top + maxLinWidth))//Top
                rectFList.add(RectF(rectF.left - maxLinWidth, rectF.top + maxLinWidth, rectF.left + maxLinWidth, rectF.bottom - maxLinWidth))//Left
                rectFList.add(RectF(rectF.right - maxLinWidth, rectF.top + maxLinWidth, rectF.right + maxLinWidth, rectF.bottom - maxLinWidth))//Right
                rectFList.add(RectF(rectF.left + maxLinWidth, rectF.bottom - maxLinWidth, rectF.right - maxLinWidth, rectF.bottom + maxLinWidth))//bottom
                // The interior, inset by maxLinWidth, moves the whole box.
                rectFList.add(RectF(rectF.left + maxLinWidth, rectF.top + maxLinWidth, rectF.right - maxLinWidth, rectF.bottom - maxLinWidth))//中心
                var i = -1
                // Every area is checked, and when several contain the point, the last one in the
                // list wins.
                rectFList.forEachIndexed { index, it ->
                    if (it.contains(event.x, event.y)) {
                        i = index
                    }
                }
                checkLocation = when (i) {
                    0 -> LocationCheck.LEFT_TOP
                    1 -> LocationCheck.RIGHT_TOP
                    2 -> LocationCheck.LEFT_BOTTOM
                    3 -> LocationCheck.RIGHT_BOTTOM
                    4 -> LocationCheck.TOP_LINE
                    5 -> LocationCheck.LEFT_LINE
                    6 -> LocationCheck.RIGHT_LINE
                    7 -> LocationCheck.BOTTOM_LINE
                    8 -> LocationCheck.CENTER
                    else -> null
                }

            }
        }
    }


    /**
     * View draws onDraw before its children, so any child views appear on top of the box.
     */
    override fun onDraw(canvas: Canvas) {
        drawLine(canvas, rectF)
    }

    private fun drawLine(canvas: Canvas?, rectF: RectF) {
        // Drawing happens on an offscreen layer the size of the view, which restoreToCount
        // composites back.
        val saveCount = canvas!!.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        canvas.drawRect(rectF, paintRectF!!)
        canvas.drawRoundRect(rectF, 8f, 8f, paint!!)
        // Each corner gets a stroked circle of radius 20 px, drawn independently of maxLinWidth.
        canvas.drawOval(rectF.left - 20f, rectF.top - 20f, rectF.left + 20f, rectF.top + 20f, paint!!)
        canvas.drawOval(rectF.right - 20f, rectF.top - 20f, rectF.right + 20f, rectF.top + 20f, paint!!)
        canvas.drawOval(rectF.left - 20f, rectF.bottom - 20f, rectF.left + 20f, rectF.bottom + 20f, paint!!)
        canvas.drawOval(rectF.right - 20f, rectF.bottom - 20f, rectF.right + 20f, rectF.bottom + 20f, paint!!)
        canvas.restoreToCount(saveCount)
    }
}
