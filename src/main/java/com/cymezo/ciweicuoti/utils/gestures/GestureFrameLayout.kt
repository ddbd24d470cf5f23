package com.cymezo.ciweicuoti.utils.gestures

import android.content.Context
import android.util.AttributeSet

/**
 * Zoom and pan frame of the crop and eraser screens: the gesture-views frame, whose controller
 * (settings, state, state listeners) the screens drive.
 */
class GestureFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.alexvasilkov.gestures.views.GestureFrameLayout(context, attrs, defStyleAttr)
