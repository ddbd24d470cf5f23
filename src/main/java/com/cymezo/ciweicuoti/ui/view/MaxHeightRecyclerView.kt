/*
 * Caps the height a RecyclerView measures to its android:maxHeight attribute by rewriting the
 * height spec before the normal measure runs.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.min

/**
 * 可以设置最大高度的recyclerView
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var maxHeight = -1

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
            // -1 marks no cap, which is also the result when the attribute is absent.
            maxHeight = array.getDimensionPixelSize(0, -1)
            array.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val size = View.MeasureSpec.getSize(heightSpec)
        val h = when {
            // Without a cap, the parent's spec passes through unchanged.
            maxHeight < 0 -> heightSpec
            else -> when (View.MeasureSpec.getMode(heightSpec)) {
                // An unbounded parent gets the cap as an upper limit, so the list can still
                // measure shorter.
                View.MeasureSpec.UNSPECIFIED -> View.MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    View.MeasureSpec.AT_MOST
                )
                // An exact height above the cap is cut down: EXACTLY 800 with a cap of 500 becomes
                // EXACTLY 500, while EXACTLY 300 stays 300.
                View.MeasureSpec.EXACTLY -> View.MeasureSpec.makeMeasureSpec(
                    min(size, maxHeight),
                    View.MeasureSpec.EXACTLY
                )
                View.MeasureSpec.AT_MOST -> View.MeasureSpec.makeMeasureSpec(
                    min(size, maxHeight),
                    View.MeasureSpec.AT_MOST
                )
                else -> View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthSpec, h)
    }
}
