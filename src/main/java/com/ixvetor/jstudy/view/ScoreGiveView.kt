package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.course.CourseApprInfo
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer

/**
 * How many learners have rated a course.
 */
class ScoreGiveView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun initData(course: Course) {
        text = "${course.total}人已评分"
    }

    fun initData(info: CourseApprInfo) {
        text = "${info.total}人已评分"
    }

    fun initData(score: LBLecturer.LecturerScore?) {
        text = "${score?.total ?: 0}人已评分"
    }

    fun initData(score: LBOfflineCourse.OffineScore?) {
        text = "${score?.total ?: 0}人已评分"
    }
}
