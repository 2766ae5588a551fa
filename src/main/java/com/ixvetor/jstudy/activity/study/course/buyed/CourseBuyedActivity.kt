/*
 * Shows the user's purchased courses in a list with pull-to-refresh and load-more. Each gesture
 * moves the shared mRefManager and then asks the presenter for the page at its startNum. The reply
 * arrives in initData, which replaces or appends adapter rows according to isRefresh and then
 * shows either the content or an empty state.
 */
package com.ixvetor.jstudy.activity.study.course.buyed

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseBuyedAdapter
import com.ixvetor.jstudy.bean.Course
import kotlinx.android.synthetic.main.activity_course_buyed.*

class CourseBuyedActivity : MvpActvity<CourseBuyedPresenter>(), CourseBuyedContract.View {

    // Paging state shared by onCreate, both gesture callbacks and initData; each gesture moves it
    // before startNum is read for the request.
    private val mRefManager = RefreshManager()
    private var mAdapter: CourseBuyedAdapter? = null

    override fun createPresenter(): CourseBuyedPresenter? = CourseBuyedPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_buyed)
        xr_course_buyed.layoutManager = LinearLayoutManager(this)
        mAdapter = CourseBuyedAdapter(this)
        xr_course_buyed.adapter = mAdapter
        pull_course_buyed.setPtrHandler(handler)
        presenter?.queryCourseBuyed(mRefManager.startNum)
    }

    // This is a property initializer, so it runs during construction and already exists when
    // onCreate registers it, even though it is declared below.
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefManager.refresh()
            presenter?.queryCourseBuyed(mRefManager.startNum)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefManager.loadNextPage()
            presenter?.queryCourseBuyed(mRefManager.startNum)
        }
    }

    override fun initData(data: List<Course>?) {
        // pageLoaded runs before isRefresh is checked. A failed request never reaches this method,
        // because the presenter then only calls refreshComplete.
        mRefManager.pageLoaded()
        refreshComplete()
        if (mRefManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // A null adapter gives a null itemCount, which is not 0, so the content view is shown.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_course_buyed, R.mipmap.icon_empty_bee, "暂无数据!")
        } else {
            pl_course_buyed?.showContent()
        }
    }

    override fun refreshComplete() {
        pull_course_buyed?.refreshComplete()
    }
}
