/*
 * Defines the pay screen's MVP contract: the presenter fetches order payloads and queries payment
 * status, then reports back through getPayInfo, paySuccess or payFailure.
 */
package com.ixvetor.jstudy.pay.pay

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.pay.PayGetOrderMsg

interface PayContract{
    interface View : IBaseView {
        fun getPayInfo(payInfo: PayGetOrderMsg)
        fun paySuccess()
        /**
         * PayActivity treats a status of "-1" as a network timeout.
         */
        fun payFailure(status:String?)
    }

    interface Presenter : IPresenter {
        fun getOrderInfo(courseId: String?,payAmt: String,payType:Int,billNo: String)
        fun queryPayStatus(billNo: String)
        fun resetRetryCount()
    }

}
