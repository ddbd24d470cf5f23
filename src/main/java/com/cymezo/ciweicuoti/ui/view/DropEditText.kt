/*
 * Shows a movable text box. It inflates drop_edit_text into itself, opens the soft keyboard on the
 * field, and removes itself from its parent when the close icon is tapped. Dragging the drap
 * handle moves the box through layout() on each move event, and on release it writes the final
 * position into FrameLayout margins so the next layout pass keeps it there. The typed text is read
 * through the text property.
 */
package com.cymezo.ciweicuoti.ui.view

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.utils.KeybordUtil

class DropEditText(context: Context) :
        FrameLayout(context) {
    private lateinit var editText: EditText
    private lateinit var close: ImageView

    init {

        LayoutInflater.from(context).inflate(R.layout.drop_edit_text, this)
        editText = findViewById(R.id.ed_text)
        close = findViewById(R.id.close)
        // The keyboard opens as soon as the view is constructed, before it is attached.
        KeybordUtil.showSoftInput(context, editText)

        close.setOnClickListener {
            (this.parent as ViewGroup).removeView(this)
        }
        // Returning true consumes the gesture so the handle keeps getting MOVE and UP events.
        findViewById<ImageView>(R.id.drap).setOnTouchListener { _, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x.toInt()
                    lastY = event.y.toInt()
                    // The cast fails unless the context is an Activity.
                    KeybordUtil.hideKeyboard(context as Activity)
                    clearEditFocus()


                }
                // lastX/lastY are not updated here because the handle moves with the box. For
                // example, if the touch starts at x=20 and the finger reaches x=25, the box shifts
                // 5 px and the finger sits back near x=20 relative to the handle.
                MotionEvent.ACTION_MOVE -> {
                    val offsetX = (event.x.toInt() - lastX)
                    val offsetY = (event.y.toInt() - lastY)

                    lastLeft = left + offsetX
                    lastTop = top + offsetY
                    layout(
                            lastLeft, lastTop,
                            right + offsetX, bottom + offsetY
                    )
                    Log.e("offsetX", "offsetX $lastLeft offsetY $lastTop")
                }

                // The parent must give FrameLayout.LayoutParams, or the cast throws. Without
                // saving margins, the next layout pass would snap the box back to its old spot.
                MotionEvent.ACTION_UP -> {
                    val layoutParams = layoutParams as LayoutParams
                    layoutParams.leftMargin = lastLeft
                    layoutParams.topMargin = lastTop
                    layoutParams.setMargins(
                            lastLeft,
                            lastTop,
                            0, 0
                    )
                    this.layoutParams = layoutParams
                    Log.e(
                            "layoutParams",
                            "offsetX ${layoutParams.leftMargin} offsetY ${layoutParams.topMargin}"
                    )
                }
            }

            true
        }
    }

    fun clearEditFocus() {
        editText.clearFocus()
    }

    /**
     * Reads the field's current contents each time; it is empty when nothing has been typed.
     */
    val text: String
        get() = editText.text.toString()


    private var lastX = 0
    private var lastY = 0
    /**
     * Last position given to layout(), reused as the margins when the finger lifts.
     */
    private var lastTop = 0
    private var lastLeft = 0

}
