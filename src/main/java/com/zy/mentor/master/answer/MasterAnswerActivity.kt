/*
 * Shows a paged list of answer entries for the mark passed in the intent, with pull to refresh and
 * load more. The pull handler and the retry button call the presenter's getAnswerList with the
 * start number from RefreshManager, and the presenter replies through initData, showErrorPage and
 * refreshComplete. RefreshManager's refresh state decides whether a result replaces or extends the
 * adapter. mLoadMoreFailed makes the next load more repeat a page that failed. An event on the
 * master_answer_prentice bus key starts an automatic refresh.
 */
package com.zy.mentor.master.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.R
import com.zy.mentor.adapter.MasterAnswerAdapter
import com.zy.mentor.bean.Prentice

class MasterAnswerActivity : MvpActvity<MasterAnswerPresenter>(), MasterAnswerContract.View {

    companion object {
        /**
         * The mark extra is read in onCreate and sent with every list request.
         */
        fun startThisActivity(context: Context, mark: String) {
            val intent = Intent(context, MasterAnswerActivity::class.java)
            intent.putExtra("mark", mark)
            context.startActivity(intent)
        }
    }

    private var mAdapter: MasterAnswerAdapter? = null
    private val mRefreshManager = RefreshManager()
    /**
     * Set only when a load more fails while the list already has items; cleared at the start of
     * every refresh or load more.
     */
    private var mLoadMoreFailed = false
    private var mMark = "1"

    /**
     *
     * 下拉刷新
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // A refresh drops any pending failed page and resets the start number before it is
            // read.
            mLoadMoreFailed = false
            mRefreshManager.refresh()
            presenter?.getAnswerList(mMark, null, mRefreshManager.getStartNum(), false)
        }

        // loadMore() advances the start number before it is read for the request, unless the
        // previous page failed, in which case that page is requested again.
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            if (!mLoadMoreFailed) {
                mRefreshManager.loadMore()
            }
            mLoadMoreFailed = false
            presenter?.getAnswerList(mMark, null, mRefreshManager.getStartNum(), false)

        }
    }

    override fun createPresenter(): MasterAnswerPresenter? {
        return MasterAnswerPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_answer)
        // Replaces the default of "1" with the caller's mark.
        mMark = intent.getStringExtra("mark")
        findViewById<ImageView>(R.id.iv_grade_back).setOnClickListener { finish() }
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg1, findViewById<ImageView>(R.id.iv_bg1))
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg2, findViewById<ImageView>(R.id.iv_bg2))
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg3, findViewById<ImageView>(R.id.iv_bg3))
        mAdapter = MasterAnswerAdapter(this)
        findViewById<RecyclerView>(R.id.rv_ms_answer).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_ms_answer).adapter = mAdapter
        findViewById<PullLayout>(R.id.pull_master_answer).setPtrHandler(handler)
        // The first load asks for the full-page loading view; pulls pass false.
        presenter?.getAnswerList(mMark, null, mRefreshManager.getStartNum(), true)
        LiveEventBus.get().with("master_answer_prentice", Prentice::class.java)
                .observe(this, object : Observer<Prentice> {
                    override fun onChanged(t: Prentice?) {
                        // The received item is not used; any event only starts the pull layout's
                        // automatic refresh.
                        findViewById<PullLayout>(R.id.pull_master_answer).autoRefresh()
                    }

                })
    }

    override fun initClassData(data: MutableList<String>) {

    }

    override fun initData(data: List<Prentice>?) {
        // The refresh state set by the last handler call decides between replace and append, so a
        // reply to a load more appends even when it is empty.
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // Checked after the update, so an empty first page shows the empty state while an empty
        // later page leaves the list shown.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(findViewById<ProgressLayout>(R.id.pl_ms_answer), R.mipmap.icon_empty_bee, "暂无请求数据")
        } else {
            findViewById<ProgressLayout>(R.id.pl_ms_answer).showContent()
        }
    }

    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.pl_ms_answer).showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With nothing on screen, the error fills the page with a retry that reloads the current
        // start number with the loading view; otherwise the items stay and only a toast appears.
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(findViewById<ProgressLayout>(R.id.pl_ms_answer), R.mipmap.common_bad_net,
                    errorMsg
                            ?: "网络错误!", "点击重试!", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    presenter?.getAnswerList(mMark, null, mRefreshManager.getStartNum(), true)
                }

            })
        } else {
            // Only a failed load more is flagged, so the next pull up requests the same page again
            // instead of moving past it.
            if (!mRefreshManager.isRefresh()) {
                mLoadMoreFailed = true
            }
            ToastUtil.showToast(errorMsg)
        }
    }


    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pull_master_answer).refreshComplete()
    }
}
