/*
 * Shows a bottom-anchored, full-width popup listing lessons, with its height set on each show so
 * it fills the screen below a given top offset. Choosing a lesson closes the popup. A lesson of
 * type 5 opens in LBWebActivity and notifies the LectureCourseCallback. Any other lesson has its
 * id posted on the "lesson_rechoose" LiveEventBus channel instead.
 */
package com.ixvetor.jstudy.popwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.lesson.LessonCourSeAdapter
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.util.DisplayUtil

class LessonCourseChoosePop(val context: Context) : PopupWindow(context),
    LessonCourSeAdapter.CourseChooseCallback {

    private var mAdapter: LessonCourSeAdapter? = null
    private var mCallback: LectureCourseCallback? = null
    private var mScreenHeight = 0
    private var m40dp = 0

    init {
        val contentView = (LayoutInflater.from(context))
            .inflate(R.layout.pop_lesson_course_choose, null)
        contentView.let {
            this.contentView = it
            val courseChooseView = it.findViewById<RecyclerView>(R.id.rv_course_choose)
            courseChooseView.layoutManager = LinearLayoutManager(context)
            mAdapter = LessonCourSeAdapter(context)
            mAdapter!!.setCourseChooseListener(this)
            courseChooseView.adapter = mAdapter


            // The screen height is read once here, and showCoursePop uses this value on every
            // show.
            mScreenHeight = DisplayUtil.getDisplayHeight(context)
            m40dp = DisplayUtil.dip2px(context, 40F)
            width = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = false
            isFocusable = true

            val closePopButton = it.findViewById<TextView>(R.id.tv_course_choose_down)

            closePopButton.setOnClickListener { dismiss() }
        }
    }

    fun setCourseData(data: List<LessonInfo>?) {
        mAdapter!!.refreshData(data)
    }

    override fun courseChoose(data: LessonInfo) {
        dismiss()
        // The null check limits the comparison to lessons whose type is set. A missing or
        // different type takes the event-bus path and skips mCallback.
        if (data.getLessonType() != null && data.getLessonType() == 5) {
            LBWebActivity.startThisActivity(context, data.getLessonPath(), data.getTitle())
            if (mCallback != null) {
                mCallback!!.lectureCallback(data.getId())
            }
        } else {
            LiveEventBus.get().with("lesson_rechoose").post(data.getId())
        }
    }

    fun showCoursePop(rootView: View, top: Int) {
        // The height is the space below top. For example, a screen height of 1920 and a top of 400
        // give 1520, placed against the bottom edge.
        height = mScreenHeight - top
        showAtLocation(rootView, Gravity.BOTTOM,
            0, 0)
    }

    fun setCourseChooseListener(listener: LectureCourseCallback) {
        mCallback = listener
    }

    interface LectureCourseCallback {
        fun lectureCallback(lessonId: String?)
    }

}
