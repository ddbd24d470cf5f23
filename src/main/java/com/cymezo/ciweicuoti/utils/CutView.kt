/*
 * Draws a set of ShotTypeBox rectangles over a view, optionally under a translucent dark mask, and
 * lets the user select boxes by tapping or long-pressing. pointList holds every box shown, and
 * checkList holds the selected ones under the same integer keys, so selection checks compare map
 * values and removals use a shared key. setList loads and rescales the boxes, and touches go
 * through a GestureDetector that updates both maps. Changes of the selected count are reported
 * through OnItemSelectClickListener.onChange. onDraw rebuilds the picture from the maps, so each
 * mutating method calls invalidate afterwards.
 */
package com.cymezo.ciweicuoti.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.ShotTypeBox
import com.cymezo.ciweicuoti.http.StatisticsSdk
import kotlin.math.sqrt

/**
 * Each of the three constructors calls init, so the paints and icon bitmaps exist before the first
 * draw or touch.
 */
class CutView : FrameLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Box most recently hit by a tap, set by isCheckRectF or setCheck; isMoveOrAdd dereferences it
     * with !!, so it must be non-null when that runs.
     */
    var checkRectF: ShotTypeBox? = null
    var floatArray = floatArrayOf()
    var iconCheck: Bitmap? = null
    var iconChecked: Bitmap? = null
    /**
     * Selected boxes; each key here is expected to also be a key of pointList, which is the map
     * onDraw iterates.
     */
    var checkList = HashMap<Int, ShotTypeBox>()
    var pointList = HashMap<Int, ShotTypeBox>()
    private var paint: Paint? = null
    private var textPaint: Paint? = null
    private var paintRectF: Paint? = null
    private var dp1 = 2f
    private var maxLinWidth = Util.dp2Px(18)
    private var dp3 = 6f
    private var checkLocation: LocationCheck? = null
    private var lastTapTime: Long = 0
    /**
     * Key of the box last long-pressed, or -1 when there is none; removeIndex deletes that key
     * from both maps.
     */
    private var checkIndex = -1
    private var mask = true
    private fun init() {
        // A ViewGroup skips onDraw by default; without this call the boxes would never be drawn.
        setWillNotDraw(false)
        // inScaled = false keeps the icon at its stored pixel size instead of scaling it for
        // screen density, and RGB_565 stores it without an alpha channel.
        iconCheck = BitmapFactory.decodeResource(context.resources, R.mipmap.crop_check,
            BitmapFactory.Options().apply { inScaled = false; inPreferredConfig = Bitmap.Config.RGB_565 })
        iconChecked = BitmapFactory.decodeResource(context.resources, R.mipmap.wq_check,
            BitmapFactory.Options().apply { inScaled = false; inPreferredConfig = Bitmap.Config.RGB_565 })
        var paint = Paint()

        var paintRectF = Paint()
        paint.strokeWidth = dp3
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE

        paintRectF.strokeWidth = dp3
        paintRectF.isAntiAlias = true
        paintRectF.style = Paint.Style.FILL

        var textPaint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = 3f
            textSize = 24f
            textAlign = Paint.Align.CENTER
            color = Color.WHITE
        }
        this.textPaint = textPaint
        this.paint = paint
        this.paintRectF = paintRectF
    }

    fun setMask(mask: Boolean) {
        this.mask = mask
    }

    /**
     * Selected keys are deleted from pointList too, so selected boxes disappear from the view
     * rather than just being deselected, while unselected boxes stay.
     */
    fun removeAllCheck() {
        checkList.forEach {
            pointList.remove(it.key)
        }
        checkList.clear()
        invalidate()
        itemSelectClickListener?.onChange(checkSize)
    }

    fun setCheck(rectF: ShotTypeBox) {
        // The new box becomes the current tapped box and is also added as a selected one.
        this.checkRectF = rectF
        // The key is one past the largest key in use, so both maps get the same key and a gap
        // left by removeIndex never makes it overwrite a box; with keys 0 and 2 the new box gets 3.
        val key = (pointList.keys.maxOrNull() ?: -1) + 1
        checkList[key] = rectF
        pointList[key] = rectF
        itemSelectClickListener?.onChange(checkSize)
        invalidate()
    }

    fun change() {
        itemSelectClickListener?.onChange(checkSize)
        invalidate()
    }

    /**
     * Each box's coordinates are multiplied by scale[0] (x) and scale[1] (y), then shifted by
     * scale[2] and scale[3]. For example, left 10 with scale[0] 2 and scale[2] 5 becomes 25. The
     * passed-in boxes are changed in place, so passing the same objects again scales them again.
     */
    fun setList(list: ArrayList<ShotTypeBox>, scale: FloatArray) {
        // Kept for the screens that map the boxes back to image pixels (ShotCutActivity.cutBmp).
        floatArray = scale
        // Only pointList is cleared, so checkList keeps whatever selection it held; the new boxes
        // get keys 0 to size-1 in list order.
        pointList.clear()
        list.forEachIndexed { index, zmBean ->
            val rectF = zmBean.rectF
            val rectFScale = RectF()
            rectFScale.set(
                rectF.left * scale[0] + scale[2],
                rectF.top * scale[1] + scale[3],
                rectF.right * scale[0] + scale[2],
                rectF.bottom * scale[1] + scale[3]
            )
            zmBean.rectF = rectFScale
            pointList[index] = zmBean
        }
        invalidate()
    }

    private var itemSelectClickListener: OnItemSelectClickListener? = null
    interface OnItemSelectClickListener {
        fun onDoubClick(index: Int)
        fun onRemove(index: Int)
        fun onAdd(index: Int)
        fun onChange(size: Int)
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing goes into an offscreen layer the size of the view, and restoreToCount at the end
        // composites it back in one step.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        if (mask) {
            // Translucent black over the whole view dims everything beneath it, and the boxes are
            // drawn on top afterwards.
            canvas.drawColor(Color.parseColor("#4D000000"))
        }
        pointList.forEach {
            val rectF = it.value
            drawLine(canvas, rectF)
            if (checkList.containsValue(rectF)) {
                // The icon's top-left corner is the box centre minus half of iconCheck's width on
                // both axes.
                val left = rectF.rectF.centerX() - this.iconCheck!!.width / 2
                val top = rectF.rectF.centerY() - this.iconCheck!!.width / 2
                canvas.drawBitmap(this.iconChecked!!, left, top, paint)
            } else {
                val left = rectF.rectF.centerX() - this.iconCheck!!.width / 2
                val top = rectF.rectF.centerY() - this.iconCheck!!.width / 2
                canvas.drawBitmap(this.iconCheck!!, left, top, paint)
            }
        }
        canvas.restoreToCount(saveCount)
    }


    /**
     * Uses checkIndex from onLongPress; when it is -1 neither map changes, but the listener still
     * receives the current count.
     */
    fun removeIndex() {
        checkList.remove(checkIndex)
        pointList.remove(checkIndex)
        checkIndex = -1
        checkRectF = null
        invalidate()
        itemSelectClickListener?.onChange(checkList.size)
    }


    /**
     * Stops at the first box containing the touch. Each miss before it clears checkRectF and
     * checkIndex, and with an empty pointList nothing is reset.
     */
    internal fun isCheckRectF(event: MotionEvent) {
        for ((_, rectF) in pointList) {
            if (rectF.rectF.contains(event.x, event.y)) {
                this.checkRectF = rectF
                break
            } else {
                this.checkRectF = null
                checkIndex = -1
            }
        }
    }

    /**
     * 两点之间的距离
     */
    private fun getSum(point1: Point, point2: Point): Double {
        // The x difference is squared as an Int, and only the y product uses Double before the sum
        // goes to sqrt.
        return sqrt((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y).toDouble() * (point1.y - point2.y))
    }

    /**
     * RectF equality compares the four coordinates, so boxes are matched by position. For a
     * matching key that is not in checkList, the ?. assignment does nothing, but onAdd is still
     * sent.
     */
    fun setAdd(rectF: RectF) {
        pointList.forEach {
            if (rectF == it.value.rectF) {
                checkList[it.key]?.rectF = rectF
                itemSelectClickListener?.onAdd(it.key)
                itemSelectClickListener?.onChange(checkSize)
            }
        }
        invalidate()
    }

    /**
     * Toggles the selection of every box under the touch: if checkRectF is already selected, that
     * box's key is removed; otherwise checkRectF is stored under it. return@forEach only skips to
     * the next box.
     */
    internal fun isMoveOrAdd(event: MotionEvent) {
        pointList.forEach {
            val rectF = it.value.rectF

            if ((rectF.contains(event.x, event.y)) && checkList.values.contains(checkRectF!!)) {
                checkList.remove(it.key)
                itemSelectClickListener?.onRemove(it.key)
                itemSelectClickListener?.onChange(checkSize)
                return@forEach
            }
            if (rectF.contains(event.x, event.y) && !checkList.values.contains(checkRectF!!)) {
                checkList.set(it.key, checkRectF!!)
                itemSelectClickListener?.onAdd(it.key)
                itemSelectClickListener?.onChange(checkSize)
            }
        }
    }

    /**
     * Builds four squares of half-side maxLinWidth centred on the corners of checkRectF, in the
     * order left-top, right-top, left-bottom, right-bottom, and a later matching square overrides
     * an earlier one. If maxLinWidth were 36 and the left-top corner at (100, 100), a touch at
     * (80, 120) lies within 64..136 on both axes and gives LEFT_TOP.
     */
    private fun getLocationToPoint(event: MotionEvent) {
        if (checkRectF != null) {
            val list = mutableListOf<RectF>()
            val rectFF = checkRectF!!.rectF
            list.add(
                RectF(
                    rectFF.left - maxLinWidth,
                    rectFF.top - maxLinWidth,
                    rectFF.left + maxLinWidth,
                    rectFF.top + maxLinWidth
                )
            )
            list.add(
                RectF(
                    rectFF.right - maxLinWidth,
                    rectFF.top - maxLinWidth, rectFF.right + maxLinWidth, rectFF.top + maxLinWidth
                )
            )
            list.add(
                RectF(
                    rectFF.left - maxLinWidth,
                    rectFF.bottom - maxLinWidth, rectFF.left + maxLinWidth,
                    rectFF.bottom + maxLinWidth
                )
            )
            list.add(
                RectF(
                    rectFF.right - maxLinWidth,
                    rectFF.bottom - maxLinWidth,
                    rectFF.right + maxLinWidth,
                    rectFF.bottom + maxLinWidth,
                )
            )
            var index = -1
            list.forEachIndexed { lindex, rectF ->
                if (rectF.contains(event.x, event.y)) {
                    index = lindex
                }
            }
            // An index of -1, meaning no corner was hit, clears checkLocation; when checkRectF is
            // null the old value stays.
            checkLocation = when (index) {
                0 -> LocationCheck.LEFT_TOP
                1 -> LocationCheck.RIGHT_TOP
                2 -> LocationCheck.LEFT_BOTTOM
                3 -> LocationCheck.RIGHT_BOTTOM
                else -> null
            }
        }
    }

    /**
     * Unselected boxes get only a 3px outline. Selected ones get a translucent fill of the same
     * yellow, with a thicker 5px outline drawn over it.
     */
    private fun drawLine(canvas: Canvas, rectF: ShotTypeBox) {
        if (!checkList.values.contains(rectF)) {
            paint!!.strokeWidth = 3f
            paint!!.setColor(Color.parseColor("#FFDE77"))
            canvas.drawRoundRect(rectF.rectF, 8f, 8f, paint!!)
        } else {
            paintRectF!!.color = Color.parseColor("#33FFDE77")
            paint!!.strokeWidth = 5f
            paint!!.setColor(Color.parseColor("#FFDE77"))
            canvas.drawRoundRect(rectF.rectF, 8f, 8f, paintRectF!!)
            canvas.drawRoundRect(rectF.rectF, 8f, 8f, paint!!)
        }
    }

    fun setOnItemSelectClickListener(onItemSelectClickListener: OnItemSelectClickListener) {
        itemSelectClickListener = onItemSelectClickListener
    }

    private val gestureDetector = GestureDetector(
        context,
        object :
            GestureDetector.SimpleOnGestureListener() {

            // Returning true claims the gesture; without it the detector would not deliver the
            // later tap and long-press callbacks.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean { //单击
                // Taps within 200 ms of the last handled tap are ignored, and because lastTapTime
                // starts at 0, the first tap always passes.
                return if (System.currentTimeMillis() - lastTapTime > 200) {
                    isCheckRectF(event)
                    // isMoveOrAdd runs only when the tap hit a box, which keeps its !! use of
                    // checkRectF valid.
                    if (checkRectF != null) {
                        isMoveOrAdd(event)
                        invalidate()
                    }
                    lastTapTime = System.currentTimeMillis()
                    true
                } else {
                    false
                }
            }

            override fun onLongPress(event: MotionEvent) {
                // Only the first box under the finger is handled. It is selected if it was not
                // already, remembered in checkIndex for removeIndex, and reported through
                // onDoubClick along with a statistics event.
                for ((count, rectF) in pointList) {
                    if (rectF.rectF.contains(event.x, event.y)) {
                        if (!checkList.values.contains(rectF)) {
                            checkList[count] = rectF
                            itemSelectClickListener?.onAdd(count)
                        }
                        checkIndex = count
                        itemSelectClickListener?.onDoubClick(count)
                        StatisticsSdk.clickEvent("选择题目-长按题目-点击", null)
                        break
                    }
                }
            }
        })

    /**
     * Number of selected boxes, the value passed to onChange.
     */
    val checkSize: Int
        get() = checkList.size

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes to the gesture detector, and its result decides whether this view keeps
        // receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Corner chosen by getLocationToPoint, in the same order as the squares built there.
     */
    internal enum class LocationCheck {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }
}
