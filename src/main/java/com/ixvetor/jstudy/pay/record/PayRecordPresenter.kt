/*
 * Loads pages of payment records and cancels orders through PayModle, reporting each result to the
 * record list view.
 */
package com.ixvetor.jstudy.pay.record

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.pay.PayRecord
import com.ixvetor.jstudy.modle.PayModle

class PayRecordPresenter : BasePresenter<PayRecordContract.View>(), PayRecordContract.Presenter {

    private val mPayModle = PayModle()

    /**
     * 获取支付记录
     */
    override fun queryPayList(orderType: Int, startNum: Int) {


        // No loading dialog is shown here; the list's own refresh and load-more indicators cover
        // the wait. A missing body is passed on as a null list.
        addSubscrib(mPayModle.queryPayList(orderType, startNum,
            object : SubscribCallback<ListResponse<PayRecord>>() {
            override fun onSuccess(
                response: BaseResponse<ListResponse<PayRecord>>,
                data: ListResponse<PayRecord>?
            ) {
                getView()?.initData(data?.getList())
            }

            // On failure the view only stops its refresh indicator and the user sees the error;
            // the rows are left as they were.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

                getView()?.refreshComplete()

                ToastUtil.showToast(errorMsg)

            }
        }))

    }

    /**
     * 取消订单
     */
    override fun cancelOrder(billNo: String) {
        getView()?.showLoading()

        // Loading covers the request; on success the toast comes before cancelOrderSuccess, which
        // makes the view reload from the first page.
        addSubscrib(mPayModle.cancelOrder(billNo,
            object : SubscribCallback<Any>() {

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                ToastUtil.showToast("取消成功!")
                getView()?.cancelOrderSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
