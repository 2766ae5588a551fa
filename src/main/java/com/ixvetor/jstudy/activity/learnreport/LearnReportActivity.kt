/*
 * Shows a study report screen. On creation it fills every field with zero placeholders, then asks
 * LearnReportPresenter for the report, which later calls back into initData with the result.
 * Durations and counts are shown as SpannableStrings whose numbers are green and bold while the
 * units stay plain.
 */
package com.ixvetor.jstudy.activity.learnreport

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.course.StudyReport
import com.ixvetor.jstudy.view.LearnReportLineView
import java.text.SimpleDateFormat
import java.util.Date

class LearnReportActivity : MvpActvity<LearnReportPresenter>(), LearnReportContract.View {
    override fun createPresenter(): LearnReportPresenter? {
        return LearnReportPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_report)
        //日期
        findViewById<TextView>(R.id.tv_learn_report_date).text = getTodayDate()
        // Passing null first shows zeros and an empty chart until the presenter's response
        // arrives.
        initData(null)
        presenter?.getStudyReport()
    }

    override fun initData(data: StudyReport?) {

        // Today's time is the watchTime of the first userStudyList entry. A null or empty list
        // leaves it at 0.
        var todayTime: Long = 0
        if (data?.userStudyList?.isNotEmpty() == true) {
            todayTime = data.userStudyList!![0].watchTime
        }
        //折线图
        findViewById<LearnReportLineView>(R.id.lrl_lear_report).setData(data?.userStudyList)
        //今日学习
        findViewById<TextView>(R.id.tv_learn_report_today).text = formatTime(todayTime)
        //打卡
        findViewById<TextView>(R.id.tv_learn_report_punch).text =
            formatDay(data?.seriesClock, "天")
        //本周学习
        findViewById<TextView>(R.id.tv_learn_report_week).text = formatTime(data?.weekStudyTime)
        //累计学习
        findViewById<TextView>(R.id.tv_learn_report_total_time).text =
            formatTime(data?.allStudyTime)
        //累计打卡
        findViewById<TextView>(R.id.tv_learn_report_total_punch).text =
            formatDay(data?.allClockDay, "天")
        //考核通过课程
        findViewById<TextView>(R.id.tv_learn_report_lesson).text =
            formatDay(data?.examQualLesson, "门")
    }

    /**
     * Expects seconds and splits them into whole hours and leftover minutes, dropping any
     * remaining seconds. For example, 3725 gives hour 1 and minute (3725 - 3600) / 60 = 2, shown
     * as 1时2分. Null and 0 both give 0时0分.
     */
    private fun formatTime(time: Long?): CharSequence {
        var string: SpannableString
        if (time == null || time == 0L) {
            string = SpannableString("0时0分")
        } else {
            val hour: Long = time / 60 / 60
            val minute: Long = (time - hour * 60 * 60) / 60
            string = SpannableString("${hour}时${minute}分")
        }
        // Color and bold cover the hour digits, from index 0 up to 时, and then the minute digits
        // between 时 and 分. The unit characters get no span.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 0, string.indexOf("时"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.indexOf("时"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), string.indexOf("时") + 1, string.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(StyleSpan(Typeface.BOLD), string.indexOf("时") + 1, string.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * Appends the unit to the number, showing null as 0, and styles everything except the last
     * character. The unit must therefore be exactly one character, such as 天 or 门.
     */
    private fun formatDay(time: Long?, dep: String): CharSequence {
        var string = SpannableString("${time ?: 0}${dep}")
        //数字内容
        string.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 0, string.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //粗体
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * Formats the current date as year-month-day and returns null if formatting throws.
     */
    private fun getTodayDate(): String? {
        try {
            return SimpleDateFormat("yyyy-MM-dd").format(Date())
        } catch (e: Exception) {
            return null
        }
    }

}
