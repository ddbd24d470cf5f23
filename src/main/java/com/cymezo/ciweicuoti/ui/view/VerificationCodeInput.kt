/*
 * The boxes are built once in init from the styled box count, 6 by default. Each box's text
 * watcher and key listener find their neighbours by index in the shared boxes list. Events that
 * arrive before setOnCompleteListener are dropped, not queued.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import com.cymezo.ciweicuoti.R

/**
 * A row of one-digit boxes for an SMS code. Typing moves on to the next box, delete on an empty
 * box goes back; once every box holds a digit the whole code goes to the listener, and an emptied
 * box sends it an empty code.
 */
class VerificationCodeInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onComplete(content: String?)
    }

    private var listener: Listener? = null
    private val boxes = ArrayList<EditText>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput)
        val count = a.getInt(R.styleable.VerificationCodeInput_box, 6)
        a.recycle()
        // 44 dp boxes and 4 dp side margins are converted to pixels by density; at density 3 a box
        // is 132 px.
        val size = (44 * resources.displayMetrics.density).toInt()
        val margin = (4 * resources.displayMetrics.density).toInt()
        for (index in 0 until count) {
            boxes += EditText(context).apply {
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                // With at most one character per box, the completion check only has to test that
                // every box is non-empty.
                filters = arrayOf(InputFilter.LengthFilter(1))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (s.isNullOrEmpty()) {
                            // Any box becoming empty reports "", including the programmatic clear
                            // done by the delete key below.
                            listener?.onComplete("")
                            return
                        }
                        // Focus moves on before the completion check; the last box keeps focus.
                        if (index + 1 < boxes.size) boxes[index + 1].requestFocus()
                        checkComplete()
                    }
                })
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                        && text.isEmpty() && index > 0) {
                        boxes[index - 1].setText("")
                        boxes[index - 1].requestFocus()
                        true
                    } else false
                }
            }
        }
        for (box in boxes) {
            addView(box, LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
    }

    private fun checkComplete() {
        // This fires on every change made while all boxes are filled, so the same full code can be
        // reported more than once.
        if (boxes.all { it.text.isNotEmpty() }) {
            listener?.onComplete(boxes.joinToString("") { it.text.toString() })
        }
    }

    fun setOnCompleteListener(listener: Listener) {
        this.listener = listener
    }
}
