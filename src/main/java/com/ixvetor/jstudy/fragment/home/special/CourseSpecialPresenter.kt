/*
 * Loads the course list for a special topic and the sub-type list for that topic, then passes each
 * result to the attached view. Both requests go through one HomeModle instance and are registered
 * with addSubscrib. Their callbacks send the data or the error message to getView(), and every
 * view call is null-safe. If a required id is missing, a toast is shown and no request is sent.
 */
package com.ixvetor.jstudy.fragment.home.special

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.CourseType
import com.ixvetor.jstudy.modle.HomeModle

class CourseSpecialPresenter : BasePresenter<CourseSpecialContract.View>(), CourseSpecialContract.Presenter {

    private val mHomeModle = HomeModle()

    /**
     * id and type must both be non-null for the request to run; twoTypeId may be null and is
     * passed on unchanged, as is startNum.
     */
    override fun getSpecialCourse(id: String?, twoTypeId: String?, type: String?, startNum: Int) {
        if (id != null && type != null)
            addSubscrib(mHomeModle.getCourseBySpecial(id, twoTypeId, type, startNum, object : SubscribCallback<ListResponse<Course>>() {
                override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                    // refreshComplete runs on both success and failure, so the view's refresh
                    // state ends either way before the data or error page is shown.
                    getView()?.refreshComplete()
                    // A null response body reaches initData as a null list.
                    getView()?.initData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.refreshComplete()
                    getView()?.showErrorPage(errorMsg)
                }
            }))
        else
            ToastUtil.showToast("数据错误，请重试!")
    }

    override fun getCourseSubTitle(id: String?) {
        if (id == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mHomeModle.getCourseSubTitle(id, object : SubscribCallback<List<CourseType>>() {
            override fun onSuccess(response: BaseResponse<List<CourseType>>, data: List<CourseType>?) {
                getView()?.types(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.showTypesError(errorMsg)
            }
        }))
    }
}
