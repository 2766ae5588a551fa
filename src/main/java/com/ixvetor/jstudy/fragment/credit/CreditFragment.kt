/*
 * Shows a paged list of credit records for one bill type and month. A pull-to-refresh or a date
 * posted on RxBus resets the offset to 0 and replaces the list. A load-more request starts at the
 * current row count and appends. The presenter always calls refreshComplete before initData. The
 * shared flag mIsRefresh, set before each request, decides on the response whether to replace or
 * append rows and which loading indicator to finish.
 */
package com.ixvetor.jstudy.fragment.credit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.Constants
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CreditAdapter
import com.ixvetor.jstudy.bean.credit.CreditCount
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import gorden.rxbus2.RxBus
import gorden.rxbus2.Subscribe
import gorden.rxbus2.ThreadMode
import kotlinx.android.synthetic.main.fragment_credit.*
import java.text.SimpleDateFormat
import java.util.Date

class CreditFragment : MvpFragment<CreditPresenter>(), CreditContract.View, OnRefreshListener, OnLoadMoreListener {
    companion object {

        /**
         * Bill-type values passed through getInstance to the adapter and each request; CREDIT_PLUS
         * is also the fallback when arguments lack a type.
         */
        var CREDIT_PLUS = 1
            private set
        var CREDIT_MIUS = 2
            private set

        /**
         * The bill type travels in the arguments bundle, which onViewCreated reads back.
         */
        fun getInstance(billType: Int): Fragment {
            val fragment = CreditFragment()
            val bundle = Bundle()
            bundle.putInt("billType", billType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mAdapter: CreditAdapter
    /**
     * Offset of the first requested row; 0 means the first page.
     */
    private var startNum = 0
    private var mBillType = CREDIT_PLUS
    private lateinit var mTime: String
    /**
     * Read only when a response arrives, so it must be set before every getData call.
     */
    private var mIsRefresh = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers so queryCreditByDate receives posted dates; onDestroy unregisters.
        RxBus.get().register(this)
        mBillType = arguments?.getInt("billType", CreditFragment.CREDIT_PLUS)!!
        // Formatted as "yyyy-MM", with a four-digit year and a two-digit month.
        mTime = getNowDate()
        mAdapter = CreditAdapter(context!!, mBillType)
        rv_credit.layoutManager = LinearLayoutManager(context)
        rv_credit.adapter = mAdapter
        srl_credit.setOnRefreshListener(this)
        srl_credit.setOnLoadMoreListener(this)
        presenter?.getData(mTime, mBillType, startNum)
    }

    @Subscribe(code = Constants.QUERY_CREIDT_BY_DATE, threadMode = ThreadMode.MAIN)
    fun queryCreditByDate(date: String) {
        mTime = date
        startNum = 0
        mIsRefresh = true
        presenter?.getData(mTime, mBillType, startNum)
    }

    override fun initData(data: CreditCount?) {
        // Null data still reaches the adapter as a null list, so a refresh and a load-more each
        // pass null rather than skipping the update.
        if (null != data) {
            val baseVo = data.baseVo
            if (mIsRefresh) {
                mAdapter.refreshData(baseVo?.list)
            } else {
                mAdapter.loadMoreData(baseVo?.list)
            }
        } else {
            if (mIsRefresh) {
                mAdapter.refreshData(null)
            } else {
                mAdapter.loadMoreData(null)
            }
        }
        // Checks every row the adapter holds, so an empty later page keeps the list visible.
        if (mAdapter.getDatas().isEmpty()) {
            val drawable = resources.getDrawable(R.mipmap.icon_empty_credit)
            pl_credit.showEmpty(drawable,"暂时没有相关记录")
        } else {
            pl_credit.showContent()
        }
        if (null != data){
            // Rebroadcasts each non-null response for other RxBus subscribers.
            RxBus.get().send(data)
        }
    }

    override fun refreshComplete() {
        if (mIsRefresh) {
            srl_credit.finishRefresh()
        } else {
            srl_credit.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        startNum = 0
        mIsRefresh = true
        presenter?.getData(mTime, mBillType, startNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Each page holds 15 records; the next page starts after the rows already shown
        startNum = mAdapter.getDatas().size
        mIsRefresh = false
        presenter?.getData(mTime, mBillType, startNum)
    }

    private fun getNowDate(): String {
        val formatter = SimpleDateFormat("yyyy-MM")
        val date = Date(System.currentTimeMillis())
        return formatter.format(date)
    }

    override fun createPresenter(): CreditPresenter? {
        return CreditPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_credit;
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unRegister(this)
    }

}
