/*
 * Loads the achievement type list from CourseModle for the view. getStudyHisType shows the loading
 * page first. It then passes either the data, which may be null, to initHisType or the error text
 * to showErrorPage. Each view call is skipped while the view is null.
 */
package com.ixvetor.jstudy.activity.achieve

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.AchieveType
import com.ixvetor.jstudy.modle.CourseModle

class AchievementPresenter : BasePresenter<AchievementContract.View>(),AchievementContract.Presenter {

    private val mCourseModle = CourseModle()
    override fun getStudyHisType() {
        view?.showLoadingPage()
        addSubscrib(mCourseModle.getStudyHisType(object : SubscribCallback<List<AchieveType>>(){
            override fun onSuccess(response: BaseResponse<List<AchieveType>>, data: List<AchieveType>?) {
                view?.initHisType(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }

        }))
    }
}
