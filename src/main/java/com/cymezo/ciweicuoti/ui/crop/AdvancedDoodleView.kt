/*
 * Lets the user paint strokes over a bitmap and keeps them as paths in bitmap coordinates. Touches
 * go through dispatchTouchEvent into a TouchGestureDetector. Its scroll callbacks start, extend
 * and finish a PathItem in mPathListTemp, converting each point with toX/toY. onSizeChanged works
 * out a fit-and-center scale and offset; onDraw applies them, then draws the bitmap, then
 * mPathList, then mPathListTemp on top. A stroke is translucent pink while drawn and turns white
 * when the finger lifts, and removePath/reBackPath give one-step undo and redo.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.cymezo.ciweicuoti.utils.ScaleGestureDetectorApi27
import com.cymezo.ciweicuoti.utils.TouchGestureDetector
import com.cymezo.ciweicuoti.utils.Util

class AdvancedDoodleView(context: Context?, //bitmap
                            private var mBitmap: Bitmap) : View(context) {

    private var mBitmapTransX = 0f    //bitmap平移

    private var mBitmapTransY = 0f   //bitmap平移

    private var mLastX = 0f   // last x

    private var mLastY = 0f   // last y

    /**
     * Names the generated Java setter strokeWidth so it does not clash on the JVM with
     * setStrokeWidth(Float) below; openOverSize works the same way. The width is in bitmap pixels,
     * since paths are drawn after canvas.scale, so on screen it appears multiplied by
     * mBitmapScale.
     */
    @set:JvmName("strokeWidth")
    var strokeWidth = Util.dp2Px(8F) //StrokeWidth

    /**
     * Drawn beneath the touch strokes; onDraw forces each of these to white before drawing it.
     */
    val mPathList = mutableListOf<PathItem>()

    /**
     * Strokes made by touch, oldest first; the last element is the stroke being drawn and the one
     * undo removes.
     */
    val mPathListTemp = mutableListOf<PathItem>()

    private var mBitmapScale = 1f   //bitmap缩放

    var scale = 1f  //涂鸦放大

    private var paintBmp = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    }

    @set:JvmName("openOverSize")
    var isOpenOverSize = false

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }

    fun setOpenOverSize(isOpen: Boolean) {
        isOpenOverSize = isOpen
    }

    /**
     * Holds only the most recently undone stroke, so a second undo replaces it and only that one
     * can be restored.
     */
    private var lastRemovePathItem: PathItem? = null


    //单手势操作
    private val mTouchGestureDetector: TouchGestureDetector = TouchGestureDetector(this.context,
            object : TouchGestureDetector.OnTouchGestureListener() {

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            Log.d(TAG, "onFling: ")
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScaleEnd(detector: ScaleGestureDetectorApi27) {
            Log.d(TAG, "onScaleEnd: ")
        }

        // Each drag starts a separate PathItem with its own Paint, so later changes to strokeWidth
        // leave existing strokes unchanged.
        override fun onScrollBegin(e: MotionEvent) {
            Log.d(TAG, "onScrollBegin: ")

            val x = toX(e.x)
            val y = toY(e.y)
            val pathItem = PathItem()
            val paint = Paint().apply {
                color = Color.parseColor("#66FFC4CB")
                style = Paint.Style.STROKE
                strokeWidth = this@AdvancedDoodleView.strokeWidth
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
            }
            pathItem.paint = paint
            mPathListTemp.add(pathItem)
            pathItem.mPath.moveTo(x, y)
            mLastX = x
            mLastY = y
            invalidate()

        }

        //        移动手势
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Log.d(TAG, "onScroll: ${e2.x} ${e2.y}")
            if (mPathListTemp.isNotEmpty()) {
                val x = toX(e2.x)
                val y = toY(e2.y)

                val pathItem = mPathListTemp[mPathListTemp.size - 1]
                // Uses the previous point as control and the midpoint as end, which smooths the
                // line: last (10,10) and new (20,30) give quadTo(10,10,15,20).
                pathItem.mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)
                mLastX = x
                mLastY = y
                invalidate()
            }

            return true
        }

        // Adds a final segment toward the lift point and turns the finished stroke white; if no
        // stroke exists, only a redraw happens.
        override fun onScrollEnd(e: MotionEvent) {
            Log.d(TAG, "onScrollEnd: ")
            val x = toX(e.x)
            val y = toY(e.y)
            if (mPathListTemp.isNotEmpty()) {

                val pathItem = mPathListTemp[mPathListTemp.size - 1]
                pathItem.mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)

                val mPathItem = mPathListTemp[mPathListTemp.size - 1]
                mPathItem.paint.color = Color.WHITE

            }
            invalidate()
        }


    })

    init {
        mTouchGestureDetector.setScaleSpanSlop(1)
        mTouchGestureDetector.setScaleMinSpan(1)
        mTouchGestureDetector.setIsLongpressEnabled(false)
        mTouchGestureDetector.setIsScrollAfterScaled(false)
    }


    /**
     * 复位
     */
    fun removeAllPath() {
        // Clears only the touch strokes; mPathList and lastRemovePathItem stay, so reBackPath can
        // still bring one stroke back.
        mPathListTemp.clear()
        invalidate()
    }

    fun savePath() {

        // Same recoloring as saveColor, plus a redraw.
        for (item in mPathListTemp) {
            item.paint.color = Color.WHITE

        }
        invalidate()
    }


    // 测量自身大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //重置自身大小
        setMeasuredDimension(mBitmap.width, mBitmap.height)
    }

    //矩阵适配
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val bw = mBitmap.width
        val bh = mBitmap.height
        val bRatio = bw * 1.0f / width
        val bhRatio = bh * 1.0f / height
        val scaleX: Float
        val scaleY: Float
        // Fits by the axis whose bitmap-to-view ratio is larger, so the whole bitmap stays visible
        // and the other axis is centered.
        if (bRatio > bhRatio) { // 以水平宽度匹配为准
            mBitmapScale = 1 / bRatio
            scaleX = width.toFloat()
            scaleY = bh * mBitmapScale
        } else { // 以垂直高度匹配为准
            mBitmapScale = 1 / bhRatio
            scaleX = bw * mBitmapScale
            scaleY = height.toFloat()
        }
        mBitmapTransX = (width - scaleX) / 2.0f
        mBitmapTransY = (height - scaleY) / 2.0f
        invalidate()
    }

    //获取绘制点X
    fun toX(touchX: Float): Float {
        // Inverts the translate and scale used in onDraw: with offset (0,100) and scale 0.5, touch
        // (200,300) maps to bitmap point (400,400).
        return (touchX - mBitmapTransX) / mBitmapScale
    }

    //获取绘制点y
    fun toY(touchY: Float): Float {
        return (touchY - mBitmapTransY) / mBitmapScale
    }

    // 处理自己所有触摸事件
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // While set, every event is consumed before reaching the detector, so no stroke can start.
        if (isOpenOverSize) {
            return true
        }
        // Events the detector does not handle fall through to the normal View dispatch.
        return if(mTouchGestureDetector.onTouchEvent(event)){
            true
        }else{
            return super.dispatchTouchEvent(event)

        }
    }

    /**
     * 设置绘制bitmap
     */
    fun setDrawBitmap(bitmap: Bitmap) {
        // Only the bitmap is swapped; size, scale and offset stay as computed for the old bitmap
        // until the next size change.
        mBitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Translate then scale, so paths stored in bitmap coordinates line up with the bitmap;
        // toX/toY depend on this same order.
        canvas.translate(mBitmapTransX, mBitmapTransY)
        canvas.scale(mBitmapScale, mBitmapScale)

        canvas.drawBitmap(mBitmap, 0f, 0f, null)
        // 第二步 画涂鸦
        for (pathItem in mPathList) {
            // Reset on every frame, so these items always draw white whatever color they held.
            pathItem.paint.color = Color.WHITE

            canvas.save()
            // save/restore keeps one item's mX/mY offset from carrying over to the next.
            canvas.translate(pathItem.mX, pathItem.mY)
            canvas.drawPath(pathItem.mPath, pathItem.paint)
            canvas.restore()
        }

        //第三步 画temp涂鸦
        for (pathItem in mPathListTemp) {
            canvas.save()
            canvas.translate(pathItem.mX, pathItem.mY)
            canvas.drawPath(pathItem.mPath, pathItem.paint)
            canvas.restore()
        }
    }





    fun saveColor() {
        for (item in mPathListTemp) {
            item.paint.color = Color.WHITE
        }
    }


    /**
     * 撤销
     */
    fun removePath() {
        if (mPathListTemp.isNotEmpty()) {
            // Takes the newest stroke off the list and remembers it for reBackPath.
            lastRemovePathItem = mPathListTemp[this.mPathListTemp.size - 1]
            this.mPathListTemp.remove(lastRemovePathItem!!)

            invalidate()
        }
    }

    /**
     * 恢复撤销的路径
     */

    fun reBackPath() {
        if (lastRemovePathItem != null) {
            // The stroke returns as the newest item, and the slot is cleared so it cannot be added
            // twice.
            this.mPathListTemp.add(lastRemovePathItem!!)
            lastRemovePathItem = null
            invalidate()
        }

    }

    /**
     * 绘制路径
     */
    class PathItem {
        var mPath = Path()
        var mX = 0f
        var mY = 0f
        var paint = Paint()
    }


    companion object {
        private const val TAG = "AdvancedDoodleView"
    }

}
