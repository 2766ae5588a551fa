/*
 * Loads the course categories for one type through `CourseModle` and forwards them to the view.
 * The request is bracketed by `showLoading` and `hideLoading`.
 */
package com.ixvetor.jstudy.activity.recommend

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.recommend.CourseTypeCount
import com.ixvetor.jstudy.modle.CourseModle

class ToolsPresenter : BasePresenter<ToolsContract.View>(), ToolsContract.Presenter {

    private val mCourseModle = CourseModle()

    override fun getData(type: String) {
        view?.showLoading()
        // `view` is read again when each callback runs, so if the view is gone by then it receives
        // nothing.
        addSubscrib(
            mCourseModle.getCourse(type, object : SubscribCallback<CourseTypeCount>() {

                override fun onSuccess(response: BaseResponse<CourseTypeCount>, data: CourseTypeCount?) {
                    view?.hideLoading()
                    // Only the list inside `CourseTypeCount` reaches the view. A null data object
                    // passes null, which the activity shows as the empty state.
                    view?.initData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                }
            })
        )
    }
}
