/*
 * Defines the score screen's three presenter requests and the matching view callbacks, one
 * callback per request. Each callback accepts null data.
 */
package com.ixvetor.jstudy.score.obtain.change

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.score.ScoreInfo

interface ScoreChangeContract {
    interface Presenter : IPresenter {
        fun getScoreInfo()
        fun queryShopPermission()
        fun queryShopUrl()
    }

    interface View : IBaseView {
        fun initData(data: ScoreInfo?)
        fun initShopPermission(data: SystemBean?)
        fun initShopUrl(data: SystemBean?)
    }
}
