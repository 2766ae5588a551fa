/*
 * Runs the payment steps for the view: getOrderInfo fetches the order details used to start
 * paying, then queryPayStatus polls the status of a bill number until it reads "1" or the retries
 * run out. Both show loading before the request and hide it in each outcome that ends at the view.
 * The retry count stays on the presenter between calls, so resetRetryCount must run before each
 * new round of polling.
 */
package com.ixvetor.jstudy.pay.pay

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.pay.PayGetOrderMsg
import com.ixvetor.jstudy.modle.PayModle

class PayPresenter : BasePresenter<PayContract.View>(), PayContract.Presenter {

    private val mPayModle = PayModle()
    /**
     * Number of status re-queries made so far; only resetRetryCount sets it back to zero.
     */
    private var mRetryCount = 0

    /**
     * 获取支付订单
     */
    override fun getOrderInfo(courseId: String?, payAmt: String, payType: Int, billNo: String) {

        getView()?.showLoading()

        addSubscrib(
            mPayModle.getPayPayInfo(courseId,
                payAmt, payType, billNo, object : SubscribCallback<PayGetOrderMsg>() {

                override fun onSuccess(response: BaseResponse<PayGetOrderMsg>, data: PayGetOrderMsg?) {
                    getView()?.hideLoading()
                    // A success without data still ends the step: no order reaches the view and
                    // the user is asked to retry.
                    if (data  == null) {
                        ToastUtil.showToast("请重试!")
                    } else {
                        getView()?.getPayInfo(data)
                    }
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }

    /**
     * 重设重试次数
     */
    override fun resetRetryCount() {
        mRetryCount = 0
    }

    /**
     * 查询支付状态
     */
    override fun queryPayStatus(billNo: String) {
        getView()?.showLoading()

        addSubscrib(
            mPayModle.queryPayStatus(billNo,
            object : SubscribCallback<Map<String, String>>() {
                override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                    val status = data?.get("status")
                    if (status != null && status == "1") {
                        getView()?.hideLoading()
                        getView()?.paySuccess()
                    }else {
                        // The check comes before the increment, so counts 0 to 3 each send another
                        // query: one round makes at most five requests, back to back with no
                        // delay.
                        if (mRetryCount <= 3) {
                            mRetryCount++
                            queryPayStatus(billNo)
                        }else {
                            getView()?.hideLoading()
                            getView()?.payFailure(status)
                        }
                    }
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    getView()?.payFailure("-1")
                }
            })
        )
    }
}
