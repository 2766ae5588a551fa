/*
 * Drives the pay-confirmation screen. It loads order details for a single course or for a course
 * package, and creates payment orders for either, handing the new bill number on to the view. Each
 * method shows the view's loading state, sends one request through the shared PayModle, and passes
 * the callback's subscription to addSubscrib. Both callbacks hide loading first; success forwards
 * the data to the view and failure toasts the server's message. The view is fetched through
 * getView()?. on every call, so a detached view turns those calls into no-ops.
 */
package com.ixvetor.jstudy.pay.confirm

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.pay.PayConfirm
import com.ixvetor.jstudy.bean.pay.PayOrder
import com.ixvetor.jstudy.bean.pay.SpCoursePayConfirm
import com.ixvetor.jstudy.modle.PayModle

class PayConfirmPresenter : BasePresenter<PayConfirmContract.View>(), PayConfirmContract.Presenter {

    private val mPayModle = PayModle()

    override fun queryOrderInfo(courseId: String?) {
        // A null id returns before loading is shown, so there is nothing to hide later.
        courseId ?: return
        getView()?.showLoading()

        addSubscrib(
                mPayModle.queryPayOrder(courseId, object : SubscribCallback<PayConfirm>() {
                    override fun onSuccess(response: BaseResponse<PayConfirm>, data: PayConfirm?) {

                        getView()?.hideLoading()
                        // data may be null and is passed to the view unchanged.
                        getView()?.initOrderInfo(data)

                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )


    }

    override fun querySpCourseOrderInfo(packageId: String?) {
        packageId ?: return
        getView()?.showLoading()

        addSubscrib(mPayModle.querySpCourseOrder(packageId, object : SubscribCallback<SpCoursePayConfirm>() {

            override fun onSuccess(response: BaseResponse<SpCoursePayConfirm>, data: SpCoursePayConfirm?) {
                getView()?.hideLoading()
                getView()?.initSpCourseOderInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }


        }))

    }

    override fun createSpCourseOrder(packageId: String?, payAmt: String?) {
        // Both the package id and the amount must be non-null; if either is missing the call ends
        // silently.
        packageId ?: return
        payAmt ?: return

        getView()?.showLoading()

        addSubscrib(
                mPayModle.createSpCoursePayOrder(packageId, payAmt, object : SubscribCallback<PayOrder>() {
                    override fun onSuccess(response: BaseResponse<PayOrder>, data: PayOrder?) {
                        getView()?.hideLoading()
                        val billNo = data?.billNo
                        // A successful response without a bill number, whether null or empty,
                        // counts as a failed creation and only shows a toast.
                        if (TextUtils.isEmpty(billNo)) {
                            ToastUtil.showToast("订单创建失败，请重试!")
                        } else {
                            // The non-null assertions hold here because a non-empty billNo means
                            // data was non-null.
                            getView()?.goToPay(billNo!!, data!!.outTime)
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
     * The parameters are non-null, so unlike the other methods there is no early-return guard
     * before loading starts.
     */
    override fun createPayOrder(courseId: String, payAmt: String, transType: String) {
        getView()?.showLoading()

        addSubscrib(
                mPayModle.createPayOrder(courseId, payAmt, transType, object : SubscribCallback<PayOrder>() {
                    override fun onSuccess(response: BaseResponse<PayOrder>, data: PayOrder?) {
                        getView()?.hideLoading()
                        val billNo = data?.billNo
                        if (TextUtils.isEmpty(billNo)) {
                            ToastUtil.showToast("订单创建失败，请重试!")
                        } else {
                            getView()?.goToPay(billNo!!, data!!.outTime)
                        }


                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)

                    }

                })
        )
    }
}
