/*
 * Turns durations into Chinese display text. formatSecond picks a seconds, minutes or hours phrase
 * for a gap in seconds, using the toX helpers that divide a millisecond count step by step; getHM
 * renders a seconds string as hours and minutes; format styles such text with large dark digits
 * and small grey units.
 */
package com.ixvetor.jstudy.util

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

object FormatTimeUtil {

    val ONE_SECOND_AGO = "秒前"
    val ONE_MINUTE_AGO = "分钟前"
    val ONE_HOUR_AGO = "小时前"
    val ONE_DAY_AGO = "天前"
    val ONE_MONTH_AGO = "月前"
    val ONE_YEAR_AGO = "年前"
    val ONE_MINUTE = (60 * 1000).toLong()
    val ONE_HOUR = ONE_MINUTE * 60
    val ONE_DAY = ONE_HOUR * 24

    /**
     * 根据时间差格式化
     *
     * @param diffTime 时间差（秒）
     * @return 格式化后的文字，超过一天时原样返回
     */
    fun formatSecond(diffTime: Long): String {
        // Converted to milliseconds because the thresholds and the toX helpers work in
        // milliseconds.
        val between = (diffTime * 1000)
        return when {
            // Each branch floors its count and lifts zero or negative results to 1, so a gap of 0
            // shows "1秒前".
            between < 1 * ONE_MINUTE -> {
                val seconds = toSeconds(between)
                (if (seconds <= 0) 1 else seconds).toString() + ONE_SECOND_AGO
            }
            // Minutes are used only below 45 minutes; 2700 seconds reaches the hours branch, where
            // toHours gives 0 and the text is "1小时前".
            between < 45 * ONE_MINUTE -> {
                val minutes = toMinutes(between)
                (if (minutes <= 0) 1 else minutes).toString() + ONE_MINUTE_AGO
            }
            between < 24 * ONE_HOUR -> {
                val hours = toHours(between)
                (if (hours <= 0) 1 else hours).toString() + ONE_HOUR_AGO
            }
            else -> diffTime.toString()

        }
    }

    fun toSeconds(date: Long): Long {
        return date / 1000L
    }

    fun toMinutes(date: Long): Long {
        return toSeconds(date) / 60L
    }

    fun toHours(date: Long): Long {
        return toMinutes(date) / 60L
    }

    fun toDays(date: Long): Long {
        return toHours(date) / 24L
    }

    /**
     * Months count as 30 days and years as 12 such months, so toYears divides days by 360.
     */
    fun toMonths(date: Long): Long {
        return toDays(date) / 30L
    }

    fun toYears(date: Long): Long {
        return toMonths(date) / 12L
    }

    fun getHM(second: String?): String {
        if (second == null) return "0小时0分"
        var seconds = 0L
        var hour = "0小时"
        var minute: String
        // Text that is not a whole number leaves seconds at 0, giving "0小时0分".
        try {
            seconds = second.toLong()
        } catch (e: Exception) {
        }
        if (seconds >= 3600) {
            hour = (seconds / 3600).toString() + "小时"
            // Subtracting the whole hours leaves the rest: 3725 gives "1小时" and 125 seconds, so
            // "1小时2分"; below 3600, 125 gives "0小时2分".
            minute = ((seconds - (seconds / 3600 * 60) * 60) / 60).toString() + "分"
        } else {
            minute = (seconds / 60).toString() + "分"
        }
        return hour + minute
    }

    fun format(
        text: String,
        colorParse: String = "#181818",
        unitColor: String = "#ADADAD"
    ): CharSequence {
        // text must contain 小, 时 and 分 with one unit character last, as getHM output does; for
        // "12小时30分" the digits at 0..2 and 4..6 get 20dp and colorParse, while 2..4 and the last
        // character get 12dp and unitColor.
        return SpannableString(text).apply {
            //设置字体大小 true表示单位为dp
            setSpan(
                AbsoluteSizeSpan(20, true),
                0,
                text.indexOf("小"),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor(colorParse)),
                0,
                text.indexOf("小"),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(12, true),
                text.indexOf("小"),
                text.indexOf("时") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor(unitColor)),
                text.indexOf("小"),
                text.indexOf("时") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(20, true),
                text.indexOf("时") + 1,
                text.indexOf("分"),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor(colorParse)),
                text.indexOf("时") + 1,
                text.indexOf("分"),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(12, true),
                text.length - 1,
                text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor(unitColor)),
                text.length - 1,
                text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
}
