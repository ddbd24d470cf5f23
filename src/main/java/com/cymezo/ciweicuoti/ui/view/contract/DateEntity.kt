package com.cymezo.ciweicuoti.ui.view.contract

import java.util.Calendar

/** A calendar date, month and day counted from 1. */
class DateEntity(val year: Int, val month: Int, val day: Int) {

    /** Orders dates: year, then month, then day. */
    fun toKey(): Int = year * 10000 + month * 100 + day

    companion object {
        @JvmStatic
        fun target(year: Int, month: Int, day: Int) = DateEntity(year, month, day)

        @JvmStatic
        fun today(): DateEntity {
            val c = Calendar.getInstance()
            return DateEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }

        /** Today, so many years ahead. */
        @JvmStatic
        fun yearOnFuture(years: Int): DateEntity {
            val c = Calendar.getInstance()
            c.add(Calendar.YEAR, years)
            return DateEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }
    }
}
