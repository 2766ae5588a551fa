package com.ixvetor.jstudy.util

import java.util.Formatter

/**
 * Play and countdown times as text. Callers pass milliseconds as Int or Long, hence [Number].
 */
object MediaTimeUtil {

    /**
     * "mm:ss", or "h:mm:ss" from one hour up; the time is rounded to the nearest second.
     * For example 65 400 ms gives "01:05" and 3 725 000 ms gives "1:02:05".
     */
    @JvmStatic
    fun getStringForTime(builder: StringBuilder?, formatter: Formatter?, timeMs: Number): String {
        val totalSeconds = (timeMs.toLong() + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        builder!!.setLength(0)
        return if (hours > 0) {
            formatter!!.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter!!.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * "mm:ss" with the minutes not wrapped into hours, e.g. 3 725 000 ms gives "62:05".
     */
    @JvmStatic
    fun getStringForTimeOnlyMints(builder: StringBuilder, formatter: Formatter, timeMs: Number): String {
        val totalSeconds = (timeMs.toLong() + 500) / 1000
        builder.setLength(0)
        return formatter.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60).toString()
    }
}
