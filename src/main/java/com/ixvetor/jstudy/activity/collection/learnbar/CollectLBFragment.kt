/*
 * Shows the user's collected courses in a two-column staggered grid with pull-to-refresh and
 * load-more. Each gesture first sets mRefreshManager's mode with refresh() or loadMore() and then
 * asks the presenter for data. The presenter's callbacks read isRefresh() to choose between
 * replacing and appending items, and to pick which pull indicator to stop. The adapter's item
 * count then decides between the empty or error page and the list.
 */
package com.ixvetor.jstudy.activity.collection.learnbar

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBHomeAdapter
import com.ixvetor.jstudy.bean.Course
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_collect.*

class CollectLBFragment : MvpFragment<CollectLBPresenter>(), CollectLBContract.View, OnRefreshListener, OnLoadMoreListener{

    private val mRefreshManager = RefreshManager()
    private var mAdapter: LBHomeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect
    }

    override fun createPresenter(): CollectLBPresenter? {
        return CollectLBPresenter()
    }


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pull_collect_course.setOnRefreshListener(this)
        pull_collect_course.setOnLoadMoreListener(this)

        val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_collect_course.itemAnimator = null//关闭条目动画
        rv_collect_course.layoutManager = layoutManager

        // onViewCreated only runs while the fragment is attached, so context is non-null here.
        mAdapter = LBHomeAdapter(context!!)
        rv_collect_course.adapter = mAdapter

        // Passing true puts the full loading page over the still empty grid, while the pull
        // handlers pass false.
        presenter?.getCollect(true, mRefreshManager.getStartNum())
    }

    override fun showLoading(msg: String?) {
        progress_collect_course?.showLoading()
    }

    override fun initCollectData(data: List<Course>?) {

        if (mRefreshManager.isRefresh()){

            mAdapter?.refreshData(data)

        }else{

            mAdapter?.loadMoreData(data)

        }


        // This check runs after the update, so a load-more that returns no rows keeps the existing
        // items instead of showing the empty page.
        if (mAdapter?.itemCount == 0){

            showEmptyStatus(progress_collect_course,R.mipmap.icon_empty_bee,"还没有收藏哦~")

        }else{

            progress_collect_course?.showContent()

        }
    }

    override fun refreshComplete() {

        if(mRefreshManager.isRefresh()){
            pull_collect_course?.finishRefresh()
        }else{
            pull_collect_course?.finishLoadMore()
        }

    }

    override fun showErrorPage(errorMsg: String?) {
        val icon = resources.getDrawable(R.mipmap.img_bad_net)

        // With nothing on screen, the whole page becomes an error view whose retry starts over as
        // a refresh; otherwise only a toast appears, so the loaded items stay.
        if (mAdapter?.itemCount == 0){
            progress_collect_course?.showError(icon, errorMsg?:"网络错误", "点击重试!", android.view.View.OnClickListener {
                mRefreshManager.refresh()
                presenter?.getCollect(true, mRefreshManager.getStartNum())
            })
        }else{
            ToastUtil.showToast(errorMsg)
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        mRefreshManager.refresh()
        presenter?.getCollect(false, mRefreshManager.getStartNum())

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        mRefreshManager.loadMore()
        // The offset is the number of items already shown: with 20 loaded, the next page starts at
        // 20, and it is 0 when there is no adapter.
        presenter?.getCollect(false, mAdapter?.itemCount?:0)

    }
}
