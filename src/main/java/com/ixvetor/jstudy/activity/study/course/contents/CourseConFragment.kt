/*
 * Shows a course's lessons in a list and broadcasts facts about them. The course id travels in the
 * arguments from getInstance, onViewCreated builds the adapter and asks the presenter to load, and
 * initData fills the adapter, then posts the lesson count and the first try-look lesson on the
 * event bus.
 */
package com.ixvetor.jstudy.activity.study.course.contents

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseConAdapter
import com.ixvetor.jstudy.bean.study.LessonInfo
import kotlinx.android.synthetic.main.layout_list.view.*

class CourseConFragment : MvpFragment<CourseConPresenter>(), CourseConContract.View {
    private var mAdapter : CourseConAdapter ?= null

    companion object {
        fun getInstance(courseId: String?): CourseConFragment {
            val mFragment = CourseConFragment()
            val bundle = Bundle()
            // The "id" key must match the one read in onViewCreated.
            bundle.putString("id", courseId)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    override fun createPresenter(): CourseConPresenter? {
        return CourseConPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val courseId = arguments?.getString("id")
        // With a null or empty id, no adapter is made and nothing loads, so mAdapter stays null
        // and a later initData refreshes nothing.
        if (TextUtils.isEmpty(courseId)) {//没有课程id直接返回
            return
        }

        mAdapter = CourseConAdapter(context!!)
        requireView().recyclerLayout.layoutManager = LinearLayoutManager(context)
        requireView().recyclerLayout.adapter = mAdapter

        // The !! holds here because isEmpty was false, so courseId is non-null.
        presenter?.getCourseList(courseId!!)
    }

    override fun initData(data: List<LessonInfo>?) {
        mAdapter?.refreshData(data)

        // Events are posted only for a non-empty list; for example, 5 lessons post the string "5".
        if (data != null && data.isNotEmpty()) {
            LiveEventBus.get().with("live_course_count").post(data.size.toString())

            //试看课程
            LiveEventBus.get().with("live_course_try_look").post(data.firstOrNull {
                // Only the first lesson whose pay equals "0" is posted; with none, the elvis
                // return leaves initData before any try-look event is posted.
                it.pay == "0"
            } ?: return)
        }
    }
}
