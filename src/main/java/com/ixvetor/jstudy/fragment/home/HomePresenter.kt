/*
 * Loads the home course categories for its view. getTitleName shows loading and asks HomeModle for
 * the titles, then passes the list to initData on success or the error message to showErrorPage on
 * failure.
 */
package com.ixvetor.jstudy.fragment.home

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.modle.HomeModle

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    private val mHomeModle = HomeModle()

    override fun getTitleName() {
        view?.showLoading()
        addSubscrib(mHomeModle.getHomeTitles(object : SubscribCallback<List<CourseType>>() {
            // data may be null and is passed on unchecked.
            override fun onSuccess(response: BaseResponse<List<CourseType>>, data: List<CourseType>?) {
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }

        }))
    }

}
