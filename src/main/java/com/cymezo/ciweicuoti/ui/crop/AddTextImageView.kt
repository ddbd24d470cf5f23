/*
 * Shows a bitmap inside a FrameLayout that measures itself to the bitmap's pixel size and draws it
 * at the top-left corner. When the size changes, it also works out a fit-inside scale and a
 * centering offset and keeps them in three fields. onDraw itself draws the bitmap unscaled at
 * (0,0).
 */
package com.cymezo.ciweicuoti.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout

class AddTextImageView(context: Context?, //bitmap
                       private var mBitmap: Bitmap) : FrameLayout(context!!) {

    private var mBitmapTransX=0f    //bitmap平移

    private var mBitmapTransY = 0f   //bitmap平移

    private var mBitmapScale = 1f   //bitmap缩放

    // A FrameLayout skips onDraw unless told that it draws.
    init {
        setWillNotDraw(false)
    }

    // 测量自身大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //重置自身大小
        setMeasuredDimension(mBitmap.width, mBitmap.height)
    }

    /**
     * Picks the axis with the larger bitmap-to-view ratio so the whole bitmap fits. Example: an
     * 800x400 bitmap in a 400x400 view gives ratios 2 and 1, so the scale is 0.5, the fitted size
     * is 400x200 and the offset is (0, 100).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val bw = mBitmap.width
        val bh = mBitmap.height
        val bRatio = bw * 1.0f / width
        val bhRatio = bh * 1.0f / height
        val scaleX: Float
        val scaleY: Float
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

    override fun onDraw(canvas: Canvas) {
        //画bitmap
        canvas.drawBitmap(mBitmap, 0f, 0f, null)
    }
}
