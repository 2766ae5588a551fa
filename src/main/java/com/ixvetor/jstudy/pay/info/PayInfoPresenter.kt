/*
 * Loads a bill's payment details for the view. getOrderInfo shows a loading indicator and
 * subscribes to PayModle's orderInfo request through addSubscrib. Both outcomes hide the loader,
 * then either pass the data to the view or toast the error.
 */
package com.ixvetor.jstudy.pay.info

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.pay.PayInfo
import com.ixvetor.jstudy.modle.PayModle

class PayInfoPresenter : BasePresenter<PayInfoContract.View>(), PayInfoContract.Presenter {
    private val mPayModle= PayModle()

    override fun getOrderInfo(billNo: String) {
        getView()?.showLoading("加载中...")
       addSubscrib(mPayModle.orderInfo(billNo,object : SubscribCallback<PayInfo>(){
           override fun onSuccess(response: BaseResponse<PayInfo>, data: PayInfo?) {
               getView()?.hideLoading()
               // A successful response with no data only hides the loader, and initData is not
               // called.
               if (data!=null){
                   getView()?.initData(data)
               }
           }

           override fun onFailure(errorMsg: String?, errorCode: Int?) {
               getView()?.hideLoading()
               ToastUtil.showToast(errorMsg)
           }
       }))
    }

}
