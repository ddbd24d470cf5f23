/*
 * A move on the first wheel refills the second wheel, which in turn refills the third. A move on
 * the second wheel refills the third. Each move then reports the current items. The provider set
 * by setData is shared state: fill steps do nothing without it, and the stored default values are
 * only looked up inside setData. Because of that, setDefaultValue has to come before setData to
 * take effect.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * Three linked wheels: moving one refills the wheels after it from the provider. The default
 * values are looked up through the provider when the data is set.
 */
class LinkageWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnLinkageSelectedListener {
        fun onLinkageSelected(first: Any, second: Any, third: Any)
    }

    val firstWheelView = WheelView(context)
    val secondWheelView = WheelView(context)
    val thirdWheelView = WheelView(context)
    private val loading = ProgressBar(context)
    private var provider: LinkageProvider? = null
    /**
     * These are only read by setData; setting them afterwards changes nothing until setData is
     * called again.
     */
    private var firstValue: Any? = null
    private var secondValue: Any? = null
    private var thirdValue: Any? = null
    private var listener: OnLinkageSelectedListener? = null

    init {
        val row = LinearLayout(context)
        for (wheel in listOf(firstWheelView, secondWheelView, thirdWheelView)) {
            row.addView(wheel, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loading.visibility = View.GONE
        // Moving the first wheel resets the second wheel to position 0, and fillSecond in turn
        // resets the third to 0, before the listener is told.
        firstWheelView.setOnValueChangedListener { _, _, _ ->
            fillSecond(0)
            selected()
        }
        secondWheelView.setOnValueChangedListener { _, _, _ ->
            fillThird(0)
            selected()
        }
        thirdWheelView.setOnValueChangedListener { _, _, _ -> selected() }
    }

    fun setDefaultValue(first: Any?, second: Any?, third: Any?) {
        firstValue = first
        secondValue = second
        thirdValue = third
    }

    fun setData(provider: LinkageProvider) {
        this.provider = provider
        firstWheelView.visibility = if (provider.firstLevelVisible()) View.VISIBLE else View.GONE
        thirdWheelView.visibility = if (provider.thirdLevelVisible()) View.VISIBLE else View.GONE
        firstWheelView.setData(provider.provideFirstData(), provider.findFirstIndex(firstValue))
        // The positions are read back from the wheels, and WheelView.setData clamps them, so an
        // out-of-range index from a find method ends at the nearest valid item. fillSecond first
        // fills the third wheel at 0, and the next line refills it at the found index.
        fillSecond(provider.findSecondIndex(firstWheelView.currentPosition, secondValue))
        fillThird(provider.findThirdIndex(firstWheelView.currentPosition, secondWheelView.currentPosition, thirdValue))
    }

    private fun fillSecond(position: Int) {
        val p = provider ?: return
        secondWheelView.setData(p.linkageSecondData(firstWheelView.currentPosition), position)
        fillThird(0)
    }

    private fun fillThird(position: Int) {
        val p = provider ?: return
        // When the third level is hidden the third wheel gets an empty list, so its currentItem is
        // "".
        val items = if (p.thirdLevelVisible()) {
            p.linkageThirdData(firstWheelView.currentPosition, secondWheelView.currentPosition)
        } else emptyList<Any>()
        thirdWheelView.setData(items, position)
    }

    private fun selected() {
        // currentItem yields "" for a missing item, so the listener never receives null.
        listener?.onLinkageSelected(firstWheelView.currentItem, secondWheelView.currentItem, thirdWheelView.currentItem)
    }

    fun setOnLinkageSelectedListener(listener: OnLinkageSelectedListener) {
        this.listener = listener
    }

    fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading.visibility = View.GONE
    }
}
