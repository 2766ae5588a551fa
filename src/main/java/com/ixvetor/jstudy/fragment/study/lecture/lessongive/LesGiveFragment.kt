/*
 * Shows the courses a lecturer teaches in a list that supports pull-to-refresh and load-more. The
 * lecturer id arrives in the arguments Bundle that getInstance sets, and onViewCreated reads it,
 * wires up the list and asks the presenter for the first page. The refresh and load-more gestures
 * move the shared RefreshManager, then request again from its startNum. The presenter answers with
 * refreshComplelte and then initCourseList, and both read isRefresh to choose between replacing
 * and appending rows.
 */
package com.ixvetor.jstudy.fragment.study.lecture.lessongive

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.TeacherInfoAdapter
import com.ixvetor.jstudy.bean.Course
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_lesson_give.*

class LesGiveFragment: MvpFragment<LesGivePresenter>(),LesGiveContract.View,
    OnRefreshListener, OnLoadMoreListener {

    override fun createPresenter(): LesGivePresenter? = LesGivePresenter()

    override fun getLayoutId(): Int = R.layout.fragment_lesson_give

    private var mLectureId: String? = null

    private var mAdapter: TeacherInfoAdapter? = null

    private val mRefreshManager = RefreshManager()

    private var mBottmMargin: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves mLectureId null, and the presenter then sends no request.
        mLectureId = arguments?.getString("lectureId")
        srl_les_give.setOnRefreshListener (this)
        srl_les_give.setOnLoadMoreListener (this)
        mAdapter = TeacherInfoAdapter(context!!)
        rv_les_give.layoutManager = LinearLayoutManager(context)
        rv_les_give.adapter = mAdapter
        rv_les_give.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))

        //加载讲师授课信息
        getPresenter()?.getCourseByLecturer(mLectureId, mRefreshManager.startNum)
    }

    override fun initCourseList(data: List<Course>?) {
        mRefreshManager.pageLoaded()
        if(mRefreshManager.isRefresh()){
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // This check runs after the rows change, so an empty first page or an empty refresh shows
        // the empty state. If mAdapter is null, itemCount is null rather than 0, so the content
        // branch runs.
        if(mAdapter?.itemCount == 0){
            showEmptyStatus(pl_les_give, R.mipmap.icon_empty_bee, "暂无授课信息")

            // The cast needs the parent of pl_les_give to be a LinearLayout; otherwise it throws
            // ClassCastException.
            val layoutParams = pl_les_give.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = mBottmMargin
            pl_les_give.layoutParams = layoutParams
        }else{
            pl_les_give?.showContent()
        }
    }

    override fun refreshComplelte() {
        if (mRefreshManager.isRefresh()) {
            srl_les_give?.finishRefresh()
        } else {
            srl_les_give?.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        getPresenter()?.getCourseByLecturer(mLectureId, mRefreshManager.startNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        getPresenter()?.getCourseByLecturer(mLectureId, mRefreshManager.startNum)
    }

    companion object {

        /**
         * Stores the id under the key "lectureId", the same key that onViewCreated reads back.
         */
        fun getInstance(lectureId: String?): LesGiveFragment {
            val fragment = LesGiveFragment()
            val bundle = Bundle()
            bundle.putString("lectureId", lectureId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
