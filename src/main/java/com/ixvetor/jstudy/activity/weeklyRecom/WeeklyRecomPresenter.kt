/*
 * Loads the weekly recommendation groups for a given type and hands them to the view.
 * getWeeklyTypes shows the full-page loading state and requests the groups through RecomentModle
 * under addSubscrib. It then passes the possibly null list to initWeeklyType, or the error message
 * to showErrorPage.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.recommend.WeeklyGroup
import com.ixvetor.jstudy.modle.RecomentModle

class WeeklyRecomPresenter : BasePresenter<WeeklyRecomContract.View>(), WeeklyRecomContract.Presenter {


    private val mRecomMode = RecomentModle()

    override fun getWeeklyTypes(type: String) {
        getView()?.showLoadingPage()
        addSubscrib(mRecomMode.getWeeklyGroups(type, object : SubscribCallback<List<WeeklyGroup>>() {
            override fun onSuccess(response: BaseResponse<List<WeeklyGroup>>, data: List<WeeklyGroup>?) {
                getView()?.initWeeklyType(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.showErrorPage(errorMsg)
            }
        }))
    }


}
