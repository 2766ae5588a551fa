/*
 * Shows one tab of payment records as a paged, pull-to-refresh list. Pull-down, load-more, a
 * cancelled order and a payment-success event all lead to presenter.queryPayList with a start
 * number from mRefManager. initData then replaces or appends rows depending on whether that
 * manager is in refresh mode. Cancelling an order goes through a confirmation dialog before the
 * presenter is called.
 */
package com.ixvetor.jstudy.pay.record

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.PayRecordAdapter
import com.ixvetor.jstudy.bean.pay.PayRecord
import com.ixvetor.jstudy.dialog.MessageDialog
import kotlinx.android.synthetic.main.fragment_pay_record.*

class PayRecordFragment : MvpFragment<PayRecordPresenter>(),
	PayRecordContract.View,
	XRecyclerView.LoadingListener,
	PayRecordAdapter.CancelOrderCallback {

	companion object {

		var ORDER_TYPE_NULL = -1

		fun getInstance(type: Int): PayRecordFragment {
			val fragment = PayRecordFragment()
			val bundle = Bundle()
			bundle.putInt("type", type)
			fragment.arguments = bundle
			return fragment
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_pay_record
	}

	override fun createPresenter(): PayRecordPresenter? {
		return PayRecordPresenter()
	}

	private var mAdapter: PayRecordAdapter? = null
	private val mRefManager = RefreshManager()
	private var mType: Int? = null
	private var mCancelOrderDialog: MessageDialog? = null
	private var mIsFirstIn = true

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Setup runs only on the first onViewCreated of this fragment instance.
		if (!mIsFirstIn) return
		mIsFirstIn = false

		// The fragment must be built through getInstance; with no arguments mType stays null and
		// every later mType!! throws.
		mType = arguments?.getInt("type")


		xv_record.layoutManager = LinearLayoutManager(context)
		mAdapter = PayRecordAdapter(context!!)
		mAdapter?.setCancelOrderListener(this)
		xv_record.adapter = mAdapter
		xv_record.setLoadingListener(this)

		presenter?.queryPayList(mType!!, mRefManager.getStartNum())
		// Tied to this fragment's lifecycle, any post on "live_pay_success" makes the list
		// refresh, whatever the payload.
		LiveEventBus
			.get()
			.with("live_pay_success", Any::class.java)
			.observe(this, object : Observer<Any?> {
				override fun onChanged(t: Any?) {
					xv_record?.refresh()
				}
			})
	}

	/**
	 * 初始化列表数据
	 */
	override fun initData(data: List<PayRecord>?) {
		mRefManager.pageLoaded()
		refreshComplete()
		if (mRefManager.isRefresh()){
			mAdapter?.refreshData(data)
		}else{
			mAdapter?.loadMoreData(data)
		}

		// This is checked after the rows are applied, so an empty load-more page still shows
		// content when earlier rows exist. If mAdapter were null, the comparison is false and
		// content is shown.
		if(mAdapter?.itemCount == 0) {
			showEmptyStatus(
				progress_record,
				R.mipmap.icon_empty_bee,
				"暂无数据"
			)
		}else{
			progress_record?.showContent()
		}
	}

	/**
	 * 刷新完成
	 */
	override fun refreshComplete() {
		xv_record?.refreshComplete()
	}

	/**
	 * 下拉刷新
	 */
	override fun onRefresh() {
		mRefManager.refresh()
		presenter?.queryPayList(mType!!, mRefManager.getStartNum())
	}

	/**
	 * 加载更多
	 */
	override fun onLoadMore() {
		// If the previous load-more did not return, the same page is asked for again.
		mRefManager.loadNextPage()
		presenter?.queryPayList(mType!!, mRefManager.getStartNum())
	}

	/**
	 * 取消订单
	 */
	override fun cancelOrder(billNo: String) {
		// One dialog is created lazily and reused for every cancel request.
		if (mCancelOrderDialog == null) {
			mCancelOrderDialog = MessageDialog(context!!)
		}
		// 每次都重设监听，确保取消的是当前订单
		mCancelOrderDialog?.setMsgListener(object : MessageDialog.MsgDialogCallback{
			override fun onPositiveClick() {
				presenter?.cancelOrder(billNo)
			}
		})

		mCancelOrderDialog?.setMsgTitle("确认取消订单吗?")
		mCancelOrderDialog?.setMsgContent("订单取消后将不可恢复")

		if (!mCancelOrderDialog?.isShowing!!) {
			mCancelOrderDialog?.show()
		}
	}

	/**
	 * 取消订单成功
	 */
	override fun cancelOrderSuccess() {
		// Paging restarts from the first page so the cancelled order's new state replaces the old
		// rows.
		mRefManager.refresh()
		presenter?.queryPayList(mType!!, mRefManager.getStartNum())
	}
}
