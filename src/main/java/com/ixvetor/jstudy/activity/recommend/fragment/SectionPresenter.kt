/*
 * Loads the courses of one category through `CourseModle` and passes the inner list to the view.
 * Unlike `ToolsPresenter`, it shows no loading state.
 */
package com.ixvetor.jstudy.activity.recommend.fragment

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.CourseModle

class SectionPresenter : BasePresenter<SectionContract.View>(), SectionContract.Presenter {

    private val mCourseModle = CourseModle()

    override fun getData(typeId: String) {
        addSubscrib(
            mCourseModle.getCourseList(typeId, null, object : SubscribCallback<ListResponse<Course>>() {

                override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                    view?.initData(data?.list)
                }


                // On failure the view is not called, so the list keeps whatever it showed before.
                // Only a non-empty message is toasted; a null or empty one is dropped.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    errorMsg?.takeUnless { it.isNullOrEmpty() }?.also {
                        ToastUtil.showToast(it)
                    }
                }
            })
        )
    }
}
