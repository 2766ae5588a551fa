/*
 * A sign-in success dialog showing two fixed images, a note whose leading asterisk is red, and the
 * session time range taken from an LBOfflineCourse. setSingTime parses beginTime and endTime with
 * one pattern and reformats them with another, so it must be called after onCreate has set the
 * layout.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Describe:签到成功
 */
class LBSignSuccessDialog(context: Context) : BaseDialog(context,R.style.dialog){

    /**
     * Input pattern for beginTime and endTime; the output pattern below uses Chinese year, month
     * and day markers and drops the seconds.
     */
    private val mRegionformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetformat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_success)
        setWidthRatio(0.666f)

        ImageLoaderUtil.loadImage(context, R.drawable.icon_lb_sign_suc_light, this.findViewById<ImageView>(R.id.iv_lb_sign_light))
        ImageLoaderUtil.loadImage(context, R.drawable.icon_lb_sign_suc_right, this.findViewById<ImageView>(R.id.iv_lb_sign_right))

        val noteStr = SpannableString("*请按时签退才可累计学时")
        // Range 0..1 colours only the asterisk red; the rest of the note is black.
        noteStr.setSpan(ForegroundColorSpan(Color.parseColor("#EF0000")),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        noteStr.setSpan(ForegroundColorSpan(Color.BLACK),1,noteStr.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_lb_sign_suc_note).text = noteStr

        this.findViewById<RoundBgTextView>(R.id.rgv_lb_sign_confirm).setOnClickListener {
            dismiss()
        }
    }

    fun setSingTime(info: LBOfflineCourse?) {
        if (info!=null){
            val startTime = info.beginTime
            val endTime = info.endTime
            // A missing start or end time leaves the time view unchanged.
            if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()){
                return
            }
            var timeStr : String? = null
            try {
                val startDate = mRegionformat.parse(startTime)
                val endDate = mRegionformat.parse(endTime)

                val startCal = Calendar.getInstance()
                startCal.time = startDate
                val endCal = Calendar.getInstance()
                endCal.time = endDate
                // Only the day of year is compared, so the same day number in two different years
                // counts as the same day.
                val isSameDay = startCal[Calendar.DAY_OF_YEAR] == endCal[Calendar.DAY_OF_YEAR]//是否同一天

                val startTimeStr = mTargetformat.format(startDate)
                val endTimeStr = mTargetformat.format(endDate)

                // Different days give both full times on two lines; on the same day only the end's
                // last five characters, its HH:mm, are kept, so an end at 11:30 yields the full
                // start followed by -11:30.
                timeStr = if (!isSameDay)
                    startTimeStr+"-\n"+endTimeStr
                else{
                    var endStr = ""
                    if (endTimeStr.length>=5)
                        endStr = endTimeStr.substring(endTimeStr.length-5)

                    startTimeStr+"-"+endStr
                }
            }catch (e: Exception) { }
            this.findViewById<TextView>(R.id.tv_lb_sign_time)?.text = timeStr?:""
        }
    }

}
