/*
 * Shows a points bill: a header with the current score and credit, task and shop entries, above a
 * paged list of point records that supports pull-to-refresh and load-more. The activity creates
 * its presenter, which fetches records and shop parameters and answers through the View contract.
 * A RefreshManager records whether the pending list request is a refresh or a load-more, so the
 * response either replaces or appends rows. Shop access is resolved lazily, first the open status
 * and then the URL, and each answer is cached in a field. The screen finishes itself when an event
 * is posted on HOME_PAGE_CHANGE.
 */
package com.ixvetor.jstudy.score.obtain.bill

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.credit.Credit
import com.ixvetor.jstudy.score.obtain.change.ScoreChangeActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_score_bill.*

/**
 *    desc   : 积分账单
 */
class ScoreBillActivity : MvpActvity<ScoreBillPresenter>(), ScoreBillContract.View, ScoreBillHeaderView.ScoreBillCallback,
    OnRefreshListener, OnLoadMoreListener {

    private var mAdapter: ScoreRecordAdapter? = null
    private var mHeaderView: ScoreBillHeaderView? = null
    private val mRefreshManager = RefreshManager()
    // Cached shop URL. It stays null until initShopUrl stores a response, and goShopping queries
    // again while it is null.
    private var mShopUrl: String? = null
    // Cached shop status: null means not yet known, "0" is treated as open, and any other value
    // counts as closed and is never re-queried.
    private var mShopOpen: String? = null

    override fun createPresenter(): ScoreBillPresenter? {
        return ScoreBillPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_score_bill)

        pull_score_bill.setOnRefreshListener(this)
        pull_score_bill.setOnLoadMoreListener(this)

        rv_score_bill.layoutManager = LinearLayoutManager(this)
        mAdapter = ScoreRecordAdapter(this@ScoreBillActivity)
        rv_score_bill.adapter = mAdapter

        mHeaderView = ScoreBillHeaderView(this@ScoreBillActivity)
        // The score comes from the launching intent's "score" extra, or 0 if it is absent.
        mHeaderView?.setScoreCount(intent.getIntExtra("score", 0))
        mHeaderView?.setScoreBillListener(this@ScoreBillActivity)

        mAdapter?.addHeaderView(mHeaderView)

        // The first page starts at offset 0 with the loading indicator. Pull gestures pass false
        // because the refresh layout shows its own progress.
        presenter?.getScoreBillData(0, true)

        // The observer is bound to this activity's lifecycle, and any Int posted on this key
        // closes the screen.
        LiveEventBus.get().with(ScoreChangeActivity.HOME_PAGE_CHANGE, Int::class.java).observe(this@ScoreBillActivity, Observer<Int> {
            finish()
        })
    }

    override fun initScoreData(data: List<Credit>?) {
        // The mode set in onRefresh or onLoadMore decides whether the rows are replaced or
        // appended.
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
    }

    override fun refreshComplete() {
        if (mRefreshManager.isRefresh()) {
            pull_score_bill.finishRefresh()
        } else {
            pull_score_bill.finishLoadMore()
        }
    }

    override fun initShopPermission(data: SystemBean?) {
        mShopOpen = data?.paramValue
        if (mShopOpen == "0") {
            //已开放
            presenter?.queryShopUrl()
        } else {
            ToastUtil.showToast("商城暂未开放")
        }
    }

    override fun initShopUrl(data: SystemBean?) {
        mShopUrl = data?.paramValue
        shopWeb()
    }

    private fun shopWeb() {
        val shopIntent = Intent(this@ScoreBillActivity, ShopWebActivity::class.java)
        shopIntent.putExtra("url", mShopUrl)
        startActivity(shopIntent)
    }

    // Unknown status asks for permission, and initShopPermission goes on to fetch the URL. Open
    // with no URL fetches it, and initShopUrl opens the shop. Open with a cached URL opens
    // directly. Otherwise a toast is shown.
    override fun goShopping() {
        if (mShopOpen == null) {
            presenter?.queryShopPermission()
        } else if (mShopOpen == "0") {
            //已开放
            if (mShopUrl == null) {
                presenter?.queryShopUrl()
            } else {
                shopWeb()
            }
        } else {
            ToastUtil.showToast("商城暂未开放")

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getScoreBillData(0, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset is the number of rows already held: with 20 rows loaded the next request
        // starts at 20, and with no rows it starts at 0.
        presenter?.getScoreBillData(mAdapter?.datas?.size ?: 0, false)
    }
}
