/*
 * Loads the subcategories of one course category for its view. A null or empty id goes straight to
 * the error page without a request. Otherwise the loading page is shown and the HomeModle request
 * is registered through addSubscrib, handing the list to initTitleData or the error message to
 * showErrorPage.
 */
package com.ixvetor.jstudy.activity.study.course.powerup

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.CourseType
import com.ixvetor.jstudy.modle.HomeModle

class PowerUpPresenter : BasePresenter<PowerUpContract.View>(),PowerUpContract.Presenter{

    override fun getCourseTwoType(oneTypeId: String?) {
        if (oneTypeId.isNullOrEmpty()){
            view?.showErrorPage("该分类不存在")
            return
        }

        view?.showLoadingPage()
        addSubscrib(mModle.getCourseSubTitle(oneTypeId, object : SubscribCallback<List<CourseType>>() {

            override fun onSuccess(response: BaseResponse<List<CourseType>>, data: List<CourseType>?) {
                view?.initTitleData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    /**
     * Set at construction, so it exists before getCourseTwoType can run.
     */
    private val mModle = HomeModle()

}
