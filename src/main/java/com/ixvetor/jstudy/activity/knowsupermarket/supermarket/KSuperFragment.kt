/*
 * Shows a paged list of courses for one type id, sorted by the choice in a radio group, with
 * pull-to-refresh and load-more. Setup and the first request run in onViewCreated, and later
 * requests come from onRefresh and onLoadMore. Every request passes mId, mSeqType and
 * mRefreshManager.startNum to SuperPresenter, whose replies arrive through initData and
 * refreshComplete.
 */
package com.ixvetor.jstudy.activity.knowsupermarket.supermarket

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseSpecialAdapter
import com.ixvetor.jstudy.bean.Course
import com.nguyenhoanglam.progresslayout.ProgressLayout

class KSuperFragment : MvpFragment<SuperPresenter>(),SuperContract.View,XRecyclerView.LoadingListener{

    /**
     * Sort code sent with every request: null for all, or the string set by the checked radio
     * button.
     */
    private var mSeqType: String? = null
    private var mId : String? = null
    private var mCourseAdapter : CourseSpecialAdapter? = null
    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): SuperPresenter? {
        return SuperPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mIsFirstIn makes this block run only on the first onViewCreated of this fragment
        // instance.
        if(mIsFirstIn){
            mIsFirstIn = false
            // This is null for the all-courses tab, as getInstance stores it.
            mId = arguments?.getString("id")
            mCourseAdapter = CourseSpecialAdapter(context!!)
            requireView().findViewById<XRecyclerView>(R.id.xrv_ksuper).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<XRecyclerView>(R.id.xrv_ksuper).adapter = mCourseAdapter
            requireView().findViewById<XRecyclerView>(R.id.xrv_ksuper).setLoadingListener(this)
            requireView().findViewById<RadioGroup>(R.id.rg_ksuper).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when(checkedId){
                        R.id.rb_all ->mSeqType = null
                        R.id.rb_play ->mSeqType = "1"
                        R.id.rb_latest ->mSeqType = "2"
                        R.id.rb_comment ->mSeqType = "3"
                    }
                    // Changing the sort goes through XRecyclerView's refresh, which calls
                    // onRefresh via the loading listener, so paging restarts with the new
                    // mSeqType.
                    requireView().findViewById<XRecyclerView>(R.id.xrv_ksuper).refresh()
                }

            })

            presenter?.getData(mId,mSeqType,mRefreshManager.startNum)
        }

    }

    override fun initData(data: List<Course>?) {
        // mRefreshManager's refresh state decides the branch. A refresh replaces the adapter's
        // items, and otherwise the new page is appended.
        mRefreshManager.pageLoaded()
        if(mRefreshManager.isRefresh){
            mCourseAdapter?.refreshData(data)
        }else{
            mCourseAdapter?.loadMoreData(data)
        }
        // The empty check uses the merged item count, so an empty later page does not hide earlier
        // rows. For example, with 10 rows shown and an empty next page, itemCount stays 10 and the
        // content stays visible.
        if(mCourseAdapter != null && mCourseAdapter!!.itemCount == 0){
            showEmptyStatus(requireView().findViewById<ProgressLayout>(R.id.progress_ksuper), R.mipmap.icon_empty_bee,"暂无数据")
        }else{
            requireView().findViewById<ProgressLayout>(R.id.progress_ksuper)?.showContent()
        }
    }

    /**
     * The presenter calls this on both success and failure, so the refresh indicator stops whether
     * or not the request worked.
     */
    override fun refreshComplete() {
        requireView().findViewById<XRecyclerView>(R.id.xrv_ksuper)?.refreshComplete()
    }

    override fun onRefresh() {
        mRefreshManager.refresh()
        presenter?.getData(mId,mSeqType,mRefreshManager.startNum)
    }

    override fun onLoadMore() {
        // Advances startNum before the request for the next page. If the previous load-more did
        // not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getData(mId,mSeqType,mRefreshManager.startNum)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ksuper
    }

    private var mIsFirstIn = true

    companion object{
        /**
         * The id is stored in the arguments under the key that onViewCreated reads back.
         */
        fun getInstance(id : String?) : KSuperFragment{
            val ksuperFragment = KSuperFragment()
            var bundle = Bundle()
            bundle.putString("id",id)
            ksuperFragment.arguments = bundle
            return ksuperFragment
        }
    }

}
