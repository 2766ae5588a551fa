/*
 * Shows mentor bar posts one per page in a snapping list, starting from the post passed in the
 * intent and growing the loaded window in both directions. Pull-down refresh prepends earlier
 * posts and load-more appends later ones, both through the presenter's getMentorBarData. The flag
 * mIsRefresh, set before each request, tells initMentorBarData which end of the list the result
 * belongs to. Actions on a post go to the presenter, and on success the affected row is redrawn.
 */
package com.zy.mentor.prentice.mentorbar

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.MentorBarDetailAdapter
import com.zy.mentor.bean.MentorBar
import kotlinx.android.synthetic.main.men_activity_mentor_bar_detail.*

class MentorBarDetailActivity : MvpActvity<MentorBarDetailPresenter>(),
        MentorBarDetailContract.View, MentorBarDetailAdapter.MentorBarDetailCallback {
    private var mAdapter: MentorBarDetailAdapter? = null
    // Start of the latest load-more request; mHeadNum is the index of the earliest post shown so
    // far.
    private var mStartNum = 0
    private var mHeadNum = 0
    private var mMentorBar: MentorBar? = null
    private var mPosition = 0
    private var mIsRefresh = false
    // Set when a load-more fails, so the next load-more repeats the same start instead of skipping
    // a page.
    private var mLoadMoreFailed = false

    override fun createPresenter(): MentorBarDetailPresenter? {
        return MentorBarDetailPresenter()
    }

    // 翻页吸附；请求起点由刷新和加载更多各自维护
    private val helper = PagerSnapHelper()

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            var showCount = RefreshManager.PAGE_SIZE

            // A refresh steps back up to 15 items. From 20 it loads 15 items starting at 5. From 6
            // it loads 6 items starting at 0, ending just before the old start. From 0 there is
            // nothing earlier, so only the indicator is stopped.
            if (mHeadNum >= RefreshManager.PAGE_SIZE) {
                mHeadNum -= RefreshManager.PAGE_SIZE
            } else if (mHeadNum > 0) {
                showCount = mHeadNum
                mHeadNum = 0
            } else {
                frame?.refreshComplete()
                return
            }

            mIsRefresh = true
            presenter?.getMentorBarData(mHeadNum, showCount, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // Load more moves the window 15 items forward from the last requested
            // start, unless that page failed, which is then requested again.
            if (mLoadMoreFailed) {
                mLoadMoreFailed = false
            } else {
                mStartNum += RefreshManager.PAGE_SIZE
            }
            mIsRefresh = false
            presenter?.getMentorBarData(mStartNum, RefreshManager.PAGE_SIZE, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_mentor_bar_detail)

        // position is the index of the passed post in the full list. Example: position 20 shows
        // that post at once, requests posts from 21 onward, and leaves the 20 earlier posts for
        // refresh.
        val startNum = intent.getIntExtra("position", 0)
        val mentorBar = intent.getParcelableExtra<MentorBar>("data")
        rv_mentor_detail.layoutManager = LinearLayoutManager(this)
        helper.attachToRecyclerView(rv_mentor_detail)

        mAdapter = MentorBarDetailAdapter(this)
        mAdapter?.setMentorBarListener(this)
        rv_mentor_detail.adapter = mAdapter
        pull_mentor_detail.setPtrHandler(handler)

        mAdapter?.refreshData(mutableListOf(mentorBar))
        mStartNum = startNum + 1
        mHeadNum = startNum
        // mIsRefresh is still false, so this first page is appended after the passed post.
        presenter?.getMentorBarData(mStartNum, RefreshManager.PAGE_SIZE, true)
    }

    override fun initMentorBarData(data: List<MentorBar>?) {
        if (mIsRefresh) {
            mAdapter?.addHeaderData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
    }

    /**
     * 处理 导师贴操作
     * @param data 导师贴
     * @param action 操作类型
     */
    override fun dealWithMentorBar(data: MentorBar, action: String, position: Int) {
        // The position is kept so dealWithMentorSuc can redraw that row when the presenter reports
        // success.
        mPosition = position
        mMentorBar = data
        presenter?.dealWithMentorBar(data, action)
    }

    override fun dealWithMentorSuc() {
        val data = mAdapter?.getDatas()
        if (data.isNullOrEmpty()) return
        // The row is redrawn only if the stored position still lies within the adapter's current
        // list.
        if (mPosition < 0 || mPosition >= data.size) return
        mAdapter?.notifyItemChanged(mPosition)
    }

    override fun refreshComplete() {
        pull_mentor_detail?.refreshComplete()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Only load-more failures are flagged for a retry; refresh failures just show the message.
        if (!mIsRefresh) {
            mLoadMoreFailed = true
        }
        ToastUtil.showToast(errorMsg)
    }
}
