/*
 * Fetches one page of credit records through CreditModle and hands the result to the attached
 * view, if any. Success and failure both first stop the view's loading indicator. Success then
 * passes the data, possibly null, to initData. Failure shows the error message as a toast.
 * addSubscrib registers each request with the base presenter.
 */
package com.ixvetor.jstudy.fragment.credit

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.credit.CreditCount
import com.ixvetor.jstudy.modle.CreditModle

class CreditPresenter : BasePresenter<CreditContract.View>(), CreditContract.Presenter {
    private val mCeditModle = CreditModle()

    override fun getData(time: String, billType: Int, startNum: Int) {
        addSubscrib(mCeditModle.getCreditData(time, billType, startNum, object : SubscribCallback<CreditCount>() {
            override fun onSuccess(response: BaseResponse<CreditCount>, data: CreditCount?) {
                view?.refreshComplete()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
