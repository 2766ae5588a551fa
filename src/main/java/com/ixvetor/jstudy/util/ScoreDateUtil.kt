package com.ixvetor.jstudy.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates of the sign-in calendar. A month is keyed "yyyy-MM" and a day "yyyy-MM-dd".
 */
object ScoreDateUtil {

    private const val MONTH_PATTERN = "yyyy-MM"
    private const val DAY_PATTERN = "yyyy-MM-dd"

    /** The month key of [date], e.g. "2020-03". */
    @JvmStatic
    fun getNowTime(date: Date): String = SimpleDateFormat(MONTH_PATTERN, Locale.getDefault()).format(date)

    /** Whether [day] ("yyyy-MM-dd") lies in [month] ("yyyy-MM"); false for no month. */
    @JvmStatic
    fun isCurrentMonth(day: String, month: String?): Boolean {
        if (month.isNullOrEmpty()) return false
        return day.startsWith("$month-")
    }

    /**
     * The cells of [month]'s page in a seven-column calendar, Sunday first: the days of the month plus
     * the days of the neighbouring months that fill its first and last week, as "yyyy-MM-dd".
     * For example "2020-03" (1 March a Sunday, 31 March a Tuesday) gives 2020-03-01 .. 2020-04-04.
     */
    @JvmStatic
    fun getCurrentMonthLastDay(month: String): List<String> {
        val days = mutableListOf<String>()
        val first = SimpleDateFormat(MONTH_PATTERN, Locale.getDefault()).parse(month) ?: return days
        val dayFormat = SimpleDateFormat(DAY_PATTERN, Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.time = first
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val lead = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        calendar.add(Calendar.DAY_OF_MONTH, -lead)
        val cells = (lead + daysInMonth + 6) / 7 * 7
        for (i in 0 until cells) {
            days.add(dayFormat.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }
}
