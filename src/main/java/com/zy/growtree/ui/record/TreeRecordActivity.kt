/*
 * Shows the signed-in user's avatar, name and total growth value (from the "growValue" intent
 * extra) above a paged list of records, with pull-to-refresh and load-more. onCreate connects the
 * pull layout and the list, then asks the presenter for the first page. The pull gestures update
 * the shared RefreshManager before each request. When the reply arrives, initData and hideLoading
 * read that same manager to decide whether to finish the refresh or the load-more, and whether to
 * replace or append the adapter data.
 */
package com.zy.growtree.ui.record

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.widget.CircleImageView
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeRecoredAdapter
import com.zy.growtree.bean.TreeDynamic

class TreeRecordActivity() : MvpActvity<TreeRecordPresenter>(), TreeRecordContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * Paging state shared by the request side (onRefresh, onLoadMore, onCreate) and the reply side
     * (initData, refreshComplete), so its mode must still match the request when the answer comes
     * back.
     */
    private val mRefreshManager: RefreshManager = RefreshManager()
    /**
     * Stays null until onCreate builds it, which is why initData reaches it only through safe
     * calls.
     */
    private var mAdapter: TreeRecoredAdapter? = null

    override fun createPresenter(): TreeRecordPresenter? {
        return TreeRecordPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_activity_record)
        Glide.with(this).load(R.mipmap.tree_ic_record_bg).into(findViewById<ImageView>(R.id.iv_tree_record))
        findViewById<SmartRefreshLayout>(R.id.srl_tree_record).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_tree_record).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_tree_record).layoutManager = LinearLayoutManager(this)
        mAdapter = TreeRecoredAdapter(this)
        findViewById<RecyclerView>(R.id.rv_tree_record).adapter = mAdapter
        // A missing extra falls back to 0, so the header then reads "累计成长值:0g".
        val treeValue = intent.getIntExtra("growValue", 0)
        val user = UserContext.getUser()
        // The user may be null; the default head image serves as both placeholder and error image,
        // so the avatar slot is never blank while loading or after a failed load.
        Glide.with(this)
                .load(user?.headUrl)
                .error(R.mipmap.img_def_head)
                .placeholder(R.mipmap.img_def_head)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(findViewById<CircleImageView>(R.id.civ_tree_avatar))
        findViewById<TextView>(R.id.tv_tree_name).text = user?.userName
        findViewById<TextView>(R.id.tv_tree_total_get).text = "累计成长值:${treeValue}g"
        // Only this first request passes true, so only the initial load shows the full-page
        // loading view; later requests rely on the pull layout's own indicator.
        presenter?.getTreeObtainRecord(mRefreshManager.startNum, true)
    }

    override fun showLoading(msg: String?) {
        findViewById<ProgressLayout>(R.id.pl_tree_record).showLoading()
    }

    /**
     * The presenter calls this on a failed request, so it both stops the active pull indicator and
     * leaves the loading view.
     */
    override fun hideLoading() {
        refreshComplete()
        findViewById<ProgressLayout>(R.id.pl_tree_record).showContent()
    }

    /**
     * Finishes only the gesture that started the request; finishing the wrong one would leave the
     * other indicator spinning.
     */
    private fun refreshComplete() {
        if (mRefreshManager.isRefresh()) {
            findViewById<SmartRefreshLayout>(R.id.srl_tree_record).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.srl_tree_record).finishLoadMore()
        }
    }


    /**
     * pageLoaded runs before the mode check, and the mode then picks replace or append. Emptiness
     * is judged on the adapter's total, so an empty refresh shows the empty status while an empty
     * load-more keeps the rows already shown.
     */
    override fun initData(data: List<TreeDynamic>?) {
        mRefreshManager.pageLoaded()
        refreshComplete()
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        if (mAdapter != null && mAdapter!!.itemCount == 0)
            showEmptyStatus(findViewById<ProgressLayout>(R.id.pl_tree_record), R.mipmap.icon_empty_credit, "暂无成长值记录")
        else {
            findViewById<ProgressLayout>(R.id.pl_tree_record).showContent()
        }
    }

    /**
     * Switches the manager to refresh mode first so getStartNum and the later reply both see the
     * refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getTreeObtainRecord(mRefreshManager.getStartNum(), false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getTreeObtainRecord(mRefreshManager.getStartNum(), false)
    }
}
