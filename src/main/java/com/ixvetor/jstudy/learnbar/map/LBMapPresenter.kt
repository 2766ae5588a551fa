/*
 * Loads zone data for the map screen through LearnBarModle and passes the list to the attached
 * view's initLearbarZones.
 */
package com.ixvetor.jstudy.learnbar.map

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.learnbar.LBZones
import com.ixvetor.jstudy.modle.LearnBarModle

class LBMapPresenter : BasePresenter<LBMapContract.View>(), LBMapContract.Presenter {
    private var mLBModle: LearnBarModle = LearnBarModle()

    override fun getLearnBarZones() {
        // The request is registered with addSubscrib; view is read null-safely, so a detached view
        // receives nothing.
        addSubscrib(mLBModle.getLearnBarZones(object : SubscribCallback<List<LBZones>>() {
            override fun onSuccess(response: BaseResponse<List<LBZones>>, data: List<LBZones>?) {
                view?.initLearbarZones(data)
            }

            // On failure the view is not called, so initLearbarZones does not run for this
            // request.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

}
