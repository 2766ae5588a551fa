/*
 * Shows one lecturer's offline courses in a list that only loads more and never pulls to refresh.
 * onViewCreated reads the lecturer id from the arguments set by getInstance, wires the
 * RecyclerView to LBOfflineCourseAdapter and asks the presenter for the first page at offset 0.
 * Each scroll to the end calls onLoadMore, which requests the next page starting at the adapter's
 * current item count. The presenter answers through refreshComplete, which stops the load-more
 * indicator, and initOfflineCourses, which replaces or appends rows according to mRefreshManager
 * and shows an empty state when the adapter is empty.
 */
package com.ixvetor.jstudy.learnbar.lecturer.offline

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class LBOfflineCourseFragment : MvpFragment<LBOfflineCoursePresenter>(), LBOfflineCourseContract.View, OnLoadMoreListener {
    private var mAdapter: LBOfflineCourseAdapter? = null
    private var mLecturerId: String? = null
    /**
     * This tracks whether the next result replaces or appends list data. onLoadMore switches it
     * through loadMore() before each page request.
     */
    private val mRefreshManager = RefreshManager()
    private var mEmptyDrawable: Drawable? = null

    companion object {
        /**
         * The lecturer id is stored under "lecturerId", which onViewCreated reads back. A null id
         * makes the presenter skip every request.
         */
        fun getInstance(lecturerId: String?): Fragment {
            val fragment = LBOfflineCourseFragment()
            val data = Bundle()
            data.putString("lecturerId", lecturerId)
            fragment.arguments = data
            return fragment
        }
    }

    override fun createPresenter(): LBOfflineCoursePresenter? {
        return LBOfflineCoursePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lb_course_offline
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLecturerId = arguments?.getString("lecturerId")
        requireView().findViewById<RecyclerView>(R.id.xr_lb_offline).layoutManager = LinearLayoutManager(context)
        mAdapter = LBOfflineCourseAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.xr_lb_offline).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_lb_offline).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_lb_offline).setOnLoadMoreListener(this)
        presenter?.getOfflineCourseData(mLecturerId, 0)
    }

    override fun initOfflineCourses(course: List<LBOfflineCourse>?) {
        // refreshData replaces the list, and loadMorData appends to it.
        if(mRefreshManager.isRefresh()) mAdapter?.refreshData(course)
        else mAdapter?.loadMorData(course)
        mAdapter?.apply {
            if(isEmpty()){
                // The empty-state drawable is loaded once and cached in mEmptyDrawable for later
                // empty results.
                if(mEmptyDrawable==null){
                    mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_empty_bee, null)
                }
                showEmptyState(mEmptyDrawable, "暂无课程～")

            }
        }
    }

    override fun refreshComplete() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_lb_offline).finishLoadMore()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The current item count is used as the start offset of the next page.
        presenter?.getOfflineCourseData(mLecturerId, mAdapter?.itemCount?:0)
    }
}
