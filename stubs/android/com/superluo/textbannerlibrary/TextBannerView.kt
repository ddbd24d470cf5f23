// Small working replacement for superluo's TextBannerView (not served here): a text view that shows
// the lines it is given one after another, in a loop, until stopped.
package com.superluo.textbannerlibrary

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TextBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    private var lines: List<String> = emptyList()
    private var index = 0

    private val next = object : Runnable {
        override fun run() {
            if (lines.isEmpty()) return
            index = (index + 1) % lines.size
            text = lines[index]
            postDelayed(this, INTERVAL_MS)
        }
    }

    /** Shows the first line now and the next one every [INTERVAL_MS]. */
    fun setDatas(datas: List<String>) {
        stopViewAnimator()
        lines = ArrayList(datas)
        index = 0
        text = lines.firstOrNull() ?: ""
        if (lines.size > 1) postDelayed(next, INTERVAL_MS)
    }

    /** Stops on the line now shown. */
    fun stopViewAnimator() {
        removeCallbacks(next)
    }

    override fun onDetachedFromWindow() {
        stopViewAnimator()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL_MS = 2500L
    }
}
