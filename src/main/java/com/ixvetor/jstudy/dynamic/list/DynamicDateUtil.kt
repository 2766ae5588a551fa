package com.ixvetor.jstudy.dynamic.list

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 消息时间显示: 今年的只显示月日时分, 往年的显示年月日时分.
 */
object DynamicDateUtil {

    /**
     * time is parsed with regionFormat; date and the calendars are reused holders. A time that
     * does not parse is shown as given.
     */
    @JvmStatic
    fun formatMsgData(time: String?, regionFormat: SimpleDateFormat, onlyHourFormat: SimpleDateFormat,
                      allFormat: SimpleDateFormat, date: Date, today: Calendar, other: Calendar): String {
        if (time.isNullOrEmpty()) return ""
        val parsed = try {
            regionFormat.parse(time)
        } catch (e: Exception) {
            null
        } ?: return time
        date.time = System.currentTimeMillis()
        today.time = date
        other.time = parsed
        return if (today.get(Calendar.YEAR) == other.get(Calendar.YEAR)) onlyHourFormat.format(parsed)
        else allFormat.format(parsed)
    }
}
