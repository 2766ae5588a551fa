/*
 * Pairs the order-detail screen, which receives a loaded PayInfo, with a presenter that fetches it
 * by bill number.
 */
package com.ixvetor.jstudy.pay.info

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.pay.PayInfo

interface PayInfoContract {

    interface View : IBaseView {
        fun initData(payInfo: PayInfo)
    }

    interface Presenter : IPresenter {
        fun getOrderInfo(billNo: String)
    }
}
