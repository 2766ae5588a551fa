/*
 * Shows a course screen of two linked lists, titles and content, both filled from the same list
 * the presenter loads. Tapping a title smooth-scrolls the content so that item's top meets the
 * list top. Scrolling the content highlights the title at the first visible index and scrolls the
 * title list to it. mFirstVisiblePostion and mIsClickItem are shared by both directions so that a
 * tap-driven scroll does not immediately redo the highlight.
 */
package com.ixvetor.jstudy.fragment.study.courslearn

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseLearnContentAdapter
import com.ixvetor.jstudy.adapter.course.CourseLearnTitleAdapter
import com.ixvetor.jstudy.bean.CourseType
import kotlinx.android.synthetic.main.layout_course.*

class CourseFragment : MvpFragment<CoursePresenter>(), CourseContract.View, CourseLearnTitleAdapter.CourseTitleCallback {

    // Limits the adapter, scroller and listener setup, and the first data request, to one run per
    // fragment instance.
    private var mIsFirstIn = true

    private var mFirstVisiblePostion = 0


    private var mTitleAdapter: CourseLearnTitleAdapter? = null
    private var mContentAdapter: CourseLearnContentAdapter? = null


    // Set when a title tap scrolls to a different item; the next change of first visible item then
    // skips re-highlighting titles and clears it.
    private var mIsClickItem = false

    private var mLineaScroller: LinearTopSmoothScroller? = null

    override fun createPresenter(): CoursePresenter? {
        return CoursePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_course
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mIsFirstIn) {
            mIsFirstIn = false
            mTitleAdapter = CourseLearnTitleAdapter(context!!)
            mLineaScroller = LinearTopSmoothScroller(context!!)
            mTitleAdapter?.setCourseListener(this)
            rv_course_title.layoutManager = LinearLayoutManager(context)
            rv_course_title.adapter = mTitleAdapter

            mContentAdapter = CourseLearnContentAdapter(context!!)
            rv_course_content.layoutManager = LinearLayoutManager(context)
            rv_course_content.adapter = mContentAdapter

            rv_course_content.addOnScrollListener(ContentScroll())
            presenter?.getCourseLearnData()
        }
    }

    override fun initTitleData(data: List<CourseType>?) {
        mTitleAdapter?.refreshData(data)
    }

    override fun initContentData(data: List<CourseType>?) {
        mContentAdapter?.refreshData(data)
    }

    override fun showLoading(msg: String?) {
        pl_course_learn?.showLoading()
    }

    override fun showEmpty() {
        showEmptyStatus(pl_course_learn, R.mipmap.icon_empty_bee, "暂无课程")
    }

    override fun showContent() {
        pl_course_learn?.showContent()
    }

    override fun showError(errMsg:String?) {
        pl_course_learn?.showError(null, errMsg?:"加载失败", "点击重试", object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter?.getCourseLearnData()
            }
        })
    }

    // Positions past the content list are ignored. If the tapped item is already first visible, no
    // index change follows, so the flag stays false and cannot suppress a later user scroll.
    override fun courseTitle(position: Int) {
        val datas = mContentAdapter?.datas
        if (datas != null && position < datas.size) {
            mIsClickItem = position != mFirstVisiblePostion
            mLineaScroller?.targetPosition = position
            rv_course_content.layoutManager?.startSmoothScroll(mLineaScroller)
        }
    }

    inner class ContentScroll : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This returns -1 when nothing is visible, and the index >= 0 check rejects it; titles
            // and content come from one list, so the index maps straight to a title.
            val index = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (mFirstVisiblePostion == index) {
                return
            }

            mFirstVisiblePostion = index
            val titles = mTitleAdapter?.datas
            // Example: scrolling until content item 2 is first clears every isSelect, marks
            // titles[2], redraws the titles and scrolls them to item 2.
            if (titles != null && !titles.isEmpty() && index < titles.size && index >= 0) {
                if (!mIsClickItem) {
                    for (title in titles) {
                        if (title.isSelect) {
                            title.isSelect = false
                            continue
                        }
                    }
                    titles.get(index).isSelect = true
                    mTitleAdapter?.notifyDataSetChanged()
                }

                mIsClickItem = false

                rv_course_title.smoothScrollToPosition(index)
            }
        }


    }

    // SNAP_TO_START brings the target item's top to the list top instead of the nearest edge.
    inner class LinearTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
