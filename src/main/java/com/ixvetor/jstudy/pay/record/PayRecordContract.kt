package com.ixvetor.jstudy.pay.record

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.pay.PayRecord

/**
 * Pairs the payment-record list with its presenter: the view receives loaded pages, refresh
 * completion and cancel success; the presenter loads pages and cancels orders.
 */
interface PayRecordContract {

    interface View: IBaseView {

        fun initData(data: List<PayRecord>?)

        fun refreshComplete()

        fun cancelOrderSuccess()
    }

    interface Presenter: IPresenter{

        fun queryPayList(orderType: Int, startNum: Int)

        fun cancelOrder(billNo: String)
    }
}
