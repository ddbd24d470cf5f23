/*
 * Every change goes through fill, which clamps a date into the range, rebuilds all three wheel
 * lists and stores the selection. A wheel move reads the wheel positions back into a date through
 * the offsets monthFrom and dayFrom, refills the wheels, and only then notifies the listener.
 * setDateLabel refills the wheels with the current selection, so labels can be set before or after
 * the range.
 */
package com.cymezo.ciweicuoti.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cymezo.ciweicuoti.ui.view.contract.DateEntity
import java.util.Calendar

/**
 * Year, month and day wheels limited to a range. The default is selected as soon as the range is
 * set; moving a wheel keeps the others inside the range and reports the date.
 */
class DateWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    private val yearWheel = WheelView(context)
    private val monthWheel = WheelView(context)
    private val dayWheel = WheelView(context)
    private var labels = arrayOf<CharSequence>("", "", "")
    private var start = DateEntity.target(1900, 1, 1)
    private var end = DateEntity.today()
    private var listener: OnDateSelectedListener? = null
    /**
     * These are the first month and day shown on their wheels, so wheel position p means monthFrom
     * + p; fill updates them whenever a range edge shortens a list.
     */
    private var monthFrom = 1
    private var dayFrom = 1

    var selectedYear = start.year
        private set
    var selectedMonth = 1
        private set
    var selectedDay = 1
        private set

    init {
        orientation = HORIZONTAL
        for (wheel in listOf(yearWheel, monthWheel, dayWheel)) {
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        yearWheel.setOnValueChangedListener { _, _, _ -> moved() }
        monthWheel.setOnValueChangedListener { _, _, _ -> moved() }
        dayWheel.setOnValueChangedListener { _, _, _ -> moved() }
    }

    /** 0 year-month-day, 1 year-month, 2 month-day. */
    fun setDateMode(mode: Int) {
        // Any mode other than 1 or 2 shows all three wheels, and the month wheel is never hidden.
        yearWheel.visibility = if (mode == 2) View.GONE else View.VISIBLE
        dayWheel.visibility = if (mode == 1) View.GONE else View.VISIBLE
    }

    fun setDateLabel(year: CharSequence, month: CharSequence, day: CharSequence) {
        labels = arrayOf(year, month, day)
        fill(selectedYear, selectedMonth, selectedDay)
    }

    /**
     * The start must not be after the end, or a coerceIn in fill throws; a default outside the
     * range is clamped, not rejected.
     */
    fun setRange(startValue: DateEntity, endValue: DateEntity, defaultValue: DateEntity) {
        start = startValue
        end = endValue
        fill(defaultValue.year, defaultValue.month, defaultValue.day)
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    private fun moved() {
        // Example: with a start of 2020-03-15, month position 0 on year 2020 means March. After
        // the year wheel moves to 2021, the month is 3 + 0 = 3, and the month wheel is rebuilt as
        // 1..12 at position 2.
        fill(start.year + yearWheel.currentPosition, monthFrom + monthWheel.currentPosition, dayFrom + dayWheel.currentPosition)
        listener?.onDateSelected(selectedYear, selectedMonth, selectedDay)
    }

    /** Fills the wheels for the given date, pulled inside the range. */
    private fun fill(year: Int, month: Int, day: Int) {
        val y = year.coerceIn(start.year, end.year)
        val firstMonth = if (y == start.year) start.month else 1
        val lastMonth = if (y == end.year) end.month else 12
        val m = month.coerceIn(firstMonth, lastMonth)
        // clear and day 1 keep the current time and day from carrying over. Calendar months are
        // zero-based, so February 2024 is set as (2024, 1, 1) and gives 29.
        val days = Calendar.getInstance().run {
            clear()
            set(y, m - 1, 1)
            getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        val firstDay = if (y == start.year && m == start.month) start.day else 1
        // In the end month the last day is the smaller of end.day and the month's length.
        val lastDay = if (y == end.year && m == end.month) minOf(end.day, days) else days
        val d = day.coerceIn(firstDay, lastDay)
        monthFrom = firstMonth
        dayFrom = firstDay
        yearWheel.setData((start.year..end.year).map { "$it${labels[0]}" }, y - start.year)
        monthWheel.setData((firstMonth..lastMonth).map { "$it${labels[1]}" }, m - firstMonth)
        dayWheel.setData((firstDay..lastDay).map { "$it${labels[2]}" }, d - firstDay)
        selectedYear = y
        selectedMonth = m
        selectedDay = d
    }
}
