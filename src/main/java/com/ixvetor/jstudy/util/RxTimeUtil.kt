package com.ixvetor.jstudy.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Countdown helpers for the limited-time price of a course.
 */
object RxTimeUtil {

    /**
     * Milliseconds from now until [expirationTime] ("yyyy-MM-dd HH:mm:ss", device time zone); a time
     * already past gives a negative value, a missing or unreadable one 0.
     */
    @JvmStatic
    fun getCountDownDate(expirationTime: String?): Long {
        if (expirationTime.isNullOrEmpty()) return 0
        return try {
            val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expirationTime)
            (end?.time ?: return 0) - System.currentTimeMillis()
        } catch (e: ParseException) {
            0
        }
    }

    /**
     * What is left of [secondsLeft] after [day] whole days, as "HH:mm:ss"; 90 061 s with day 1 gives "01:01:01".
     */
    @JvmStatic
    fun getHourTime(secondsLeft: Long, day: Int): String {
        val rest = secondsLeft - day * 86400L
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", rest / 3600, rest % 3600 / 60, rest % 60)
    }
}
