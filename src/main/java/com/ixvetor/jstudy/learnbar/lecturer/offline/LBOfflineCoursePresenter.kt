/*
 * Loads a page of a lecturer's offline courses through LearnBarModle, registers the request with
 * addSubscrib, and reports the result back to the view.
 */
package com.ixvetor.jstudy.learnbar.lecturer.offline

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.modle.LearnBarModle

class LBOfflineCoursePresenter : BasePresenter<LBOfflineCourseContract.View>() , LBOfflineCourseContract.Presenter{
    private val mLearnbarModle = LearnBarModle()
    override fun getOfflineCourseData(lecturerId: String?, startNum: Int) {
        // Without a lecturer id no request is made, and neither view callback fires.
        if(lecturerId.isNullOrEmpty()) return
        addSubscrib(mLearnbarModle.getLbOfflineCourse(lecturerId, startNum, object : SubscribCallback<ListResponse<LBOfflineCourse>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<LBOfflineCourse>>, data: ListResponse<LBOfflineCourse>?) {
                // refreshComplete comes first in both outcomes, so the view's load-more indicator
                // stops whether the page arrived or failed. A null response body passes a null
                // list on to the view.
                view?.refreshComplete()
                view?.initOfflineCourses(data?.list)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
