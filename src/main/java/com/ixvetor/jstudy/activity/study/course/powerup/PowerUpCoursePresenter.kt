/*
 * Loads one batch of courses through HomeModle.getCourseBySpecial and passes the outcome to the
 * attached view. Only first loads show the loading state. Success and failure both end the refresh
 * before the data or the error is delivered. The request is registered through addSubscrib.
 */
package com.ixvetor.jstudy.activity.study.course.powerup

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.HomeModle

class PowerUpCoursePresenter : BasePresenter<PowerUpCourseContract.View>(), PowerUpCourseContract.Presenter{
    /**
     * One model instance is kept per presenter and reused for every request.
     */
    private val mHomeModle = HomeModle()

    override fun getCourseList(oneTypeId: String?, twoTypeId: String?, type: String, startNum: Int, isFirstIn: Boolean) {
        // Calls with isFirstIn false skip showLoading and rely on refreshComplete to end whatever
        // indicator the view shows.
        if (isFirstIn) {
            view?.showLoading()
        }
        addSubscrib(mHomeModle.getCourseBySpecial(oneTypeId, twoTypeId, type, startNum,
                object : SubscribCallback<ListResponse<Course>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                        // refreshComplete runs first in both callbacks, so the refresh state ends
                        // either way. If view is null, nothing is delivered.
                        view?.refreshComplete()
                        // Null data passes a null title and a null list through to the view.
                        view?.initData(data?.typeName, data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        view?.showErrorPage(errorMsg)
                    }
                }
        ))
    }
}
