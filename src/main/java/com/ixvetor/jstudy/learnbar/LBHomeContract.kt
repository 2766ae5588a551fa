/*
 * Sets the MVP contract for the learning bar home screen: the presenter loads zones, header data
 * and a paged study bar list, and records banner clicks. The view receives loading,
 * refresh-complete, data and error calls.
 */
package com.ixvetor.jstudy.learnbar

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBHomeHeaderBean
import com.ixvetor.jstudy.bean.learnbar.LBZones

interface LBHomeContract {
    interface View : IBaseView {
        fun showLoadingPage()
        fun refreshComplete()
        /**
         * data may be null when a request succeeds with no body.
         */
        fun initLearbarZones(data: List<LBZones>?)
        fun getZonesError(errorMsg: String?)
        fun showErrorPage(errorMsg: String?)
        fun initHeaderData(data: LBHomeHeaderBean?)
        /**
         * errorCode is the response's ret value, or 0 when ret is absent.
         */
        fun initStudyBar(data: LBDatas?, errorCode: Int)

    }

    interface Presenter : IPresenter {
        /**
         * startNum is passed unchanged to the model as the paging start; showLoading decides
         * whether the full loading page is shown first.
         */
        fun getStudyBar(
            showLoading: Boolean,
            cityName: String?,
            firstTypeId: String?,
            startNum: Int
        )

        fun getLearnBarZones()
        fun getLearnBarHeadData(province: String?, firstTypeId: String?)
        /**
         * A null id is ignored and sends no request.
         */
        fun recodeClickTr(id: String?)

    }
}
