/*
 * setDatas replaces every child with one single-line TextView per line. ViewFlipper's own timer
 * then cycles through them with these in and out animations.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper

/** One line at a time, each sliding up to make room for the next every few seconds. */
class TextBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        // The interval is in milliseconds: 3 s between lines.
        flipInterval = 3000
        // Offsets are fractions of the view's own height: the new line enters from one height
        // below while the old one leaves one height upward, both over 500 ms.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(from: Float, to: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
    ).apply { duration = 500 }

    fun setDatas(datas: List<CharSequence>) {
        stopFlipping()
        removeAllViews()
        for (line in datas) {
            addView(TextView(context).apply {
                text = line
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(Color.parseColor("#333333"))
                textSize = 13f
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // A single line or an empty list leaves flipping stopped, because stopFlipping already ran
        // above.
        if (datas.size > 1) startFlipping()
    }
}
