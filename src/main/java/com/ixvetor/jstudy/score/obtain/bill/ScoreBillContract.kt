/*
 * Defines the calls between the points bill screen and its presenter. The presenter starts
 * requests, and the view receives list data, the end-of-refresh signal and the shop parameters.
 */
package com.ixvetor.jstudy.score.obtain.bill

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.credit.Credit

interface ScoreBillContract {

    interface View : IBaseView {
        fun initScoreData(data: List<Credit>?)

        fun refreshComplete()

        fun initShopPermission(data: SystemBean?)

        fun initShopUrl(data: SystemBean?)
    }

    interface Presenter : IPresenter {
        /**
         * startNum is the offset of the first record to fetch.
         */
        fun getScoreBillData(startNum: Int, showLoading: Boolean)

        fun queryShopPermission()

        fun queryShopUrl()
    }
}
