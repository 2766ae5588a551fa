/*
 * Binds recent-course rows: each row shows a rounded cover, the title and a watched-time label,
 * and a click hands the course id to a course check. The watched length arrives as a string of
 * seconds, and formatWatchLength turns it into a label before display.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeCourse

class StudyHomeCourseNearAdapter(val context: Context):
    CommonRvAdapter<StudyHomeCourse, StudyHomeCourseNearAdapter.ViewHolder>(context) {
    private var mCheckCourseUtil:CheckCourseUtil?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=mInflater.inflate(R.layout.item_rv_study_home_course_near,parent,false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: StudyHomeCourse) {
        // The gif cover is preferred, and the static course cover is used only when gifCover is
        // null.
        ImageLoaderUtil.loadRoundCourseCover(context,data.gifCover?:data.courseCover,holder.itemView.findViewById(R.id.iv_study_near_cover))

        holder.itemView.findViewById<TextView>(R.id.tv_study_near_title).text=data.courseTitle
        holder.itemView.findViewById<TextView>(R.id.tv_study_near_time).text=formatWatchLength(data.watchLength)

        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // One CheckCourseUtil is created on the first click and shared by every row
                // afterwards.
                if (mCheckCourseUtil == null) {
                    mCheckCourseUtil = CheckCourseUtil()
                }
                mCheckCourseUtil?.startCheckCourse(context,data.courseId)
            }
        })
    }

    // Formats the watched length in seconds as hh:mm:ss; null when it can't be parsed
    private  fun formatWatchLength(watchLength: String?): String? {
        // A null length gets the under-one-minute text rather than null; only unparseable input
        // yields null.
        if (watchLength == null) {
            return "已学习不足1分钟"
        }

        var time = 0L
        try {
            time = java.lang.Long.parseLong(watchLength)
            // For example, "3725" gives hh 1, mm 2 and ss 5, shown as 01:02:05. Values under 60
            // stop here, and hours above 99 print all their digits.
            if (time < 60) {
                return "已学习不足1分钟"
            }
            val minute = 60
            val hour = minute * 60
            val hh = time / hour
            val mm = (time - hh * hour) / minute
            val ss = time - hh * hour - mm * minute
            return "已学习:" + (if (hh >= 10) hh.toString() else "0$hh") + ":" + (if (
                mm >= 10
            ) mm.toString() else "0$mm") + ":" + (if (ss >= 10) ss.toString() else "0$ss")
        } catch (e: Exception) {
            return null
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
