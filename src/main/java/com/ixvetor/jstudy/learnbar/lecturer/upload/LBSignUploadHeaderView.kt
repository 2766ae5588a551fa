/*
 * Fills a header layout with an offline course's title, address, target, sponsor, lecturer and
 * time span. setCourseInfo copies the text fields, colours the lecturer name, and turns the begin
 * and end strings into one time label. Two formatters and two calendars are fields that each call
 * reuses: the first formatter parses the input strings and the second writes the display strings.
 */
package com.ixvetor.jstudy.learnbar.lecturer.upload

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import kotlinx.android.synthetic.main.widget_lb_sign_upload_header.view.*
import java.text.SimpleDateFormat
import java.util.Calendar

class LBSignUploadHeaderView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0): FrameLayout(context,attrs,defStyleAttr) {

    /**
     * Both time strings must match this pattern; any other shape makes parse throw, and the catch
     * below handles it.
     */
    private val mRegionformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * The output always ends in the five characters of "HH:mm", and the same-day case below relies
     * on this.
     */
    private val mTargetformat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mCalendar1 = Calendar.getInstance()
    private val mCalendar2 = Calendar.getInstance()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_lb_sign_upload_header,this)
    }

    fun setCourseInfo(data: LBOfflineCourse?){
        // A null course leaves every field as it was inflated.
        if(data == null) return

        tv_course_title.text = data.title
        tv_off_addr.text = data.addrs
        tv_off_target.text = data.target
        tv_off_unit.text = data.sponsor

        SpannableString("讲师: " + (data.lecturerName ?: "--")).apply {
            // The span runs from index 3 to the end, after the label and colon. So the space and
            // the name, or "--" when no name is given, turn green.
            setSpan(ForegroundColorSpan(Color.parseColor("#30B770")),3,this.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_course_lecture.text = this
        }

        val beginTime = data.beginTime
        val endTime = data.endTime
        // If either time is missing or unparseable, timeStr becomes null and the time text is
        // cleared.
        val timeStr = if (beginTime.isNullOrEmpty() || endTime.isNullOrEmpty()) null else try {
            val beginTime0 = mRegionformat.parse(beginTime)
            val endTime0 = mRegionformat.parse(endTime)
            mCalendar1.time = beginTime0
            mCalendar2.time = endTime0
            // The year and day-of-year fields are compared.
            val sameDay = mCalendar1[Calendar.YEAR] == mCalendar2[Calendar.YEAR] && mCalendar1[Calendar.DAY_OF_YEAR] == mCalendar2[Calendar.DAY_OF_YEAR]
            val beginTimeStr = mTargetformat.format(beginTime0)
            val endTimeStr = mTargetformat.format(endTime0)
            // On different days, both full stamps show with a dash and a line break between them.
            if (!sameDay) {
                beginTimeStr + "-\n" + endTimeStr
            } else {
                // same day: only the end time's "HH:mm" part is shown
                val endStr = if (endTimeStr.length >= 5) endTimeStr.substring(endTimeStr.length - 5) else ""
                "$beginTimeStr-$endStr"
            }
        } catch (e: Exception){
            null
        }
        tv_off_time.text = timeStr

    }

}
