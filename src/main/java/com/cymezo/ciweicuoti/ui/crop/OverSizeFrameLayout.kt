/*
 * A FrameLayout that forwards every touch event unchanged to the standard dispatch.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout

class OverSizeFrameLayout : FrameLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?) : super(context!!)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // An event with more than one pointer only writes an error-level log line; a null event
        // counts as -1 and skips it.
        if (ev?.pointerCount ?: -1 > 1) {
            Log.e("asdasdasd", "asdasdasdasd")
        }
        return super.dispatchTouchEvent(ev)
    }

}
