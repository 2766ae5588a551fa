/*
 * Loads the user's labels and the courses for a label pair for the my-course screen, and forwards
 * the results to the attached view. Labels come from LoginModle and courses from CourseModle. Each
 * request's disposable is passed to addSubscrib. Callbacks use view?. so they do nothing when no
 * view is attached.
 */
package com.ixvetor.jstudy.fragment.study.home.mycourse

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.login.LabelType
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.LoginModle

/**
 *     desc : 我的课程的Presenter
 */
class MyCoursePresenter: BasePresenter<MyCourseContract.View>(),MyCourseContract.Presenter {

    /**
     * Created on the first getCourseByLabel call that passes label validation.
     */
    private var mCourseModle:CourseModle? = null

    private val mModle = LoginModle()

    override fun getLabelInfo(isFirstLoad: Boolean) {
        // Only the first load shows loading, builds the label UI and reports errors; later calls
        // only update course flags and ignore failures.
        if (isFirstLoad){
            view?.showLabelLoading()
        }
        val disposable = mModle.getUserLabel(object :SubscribCallback<List<LabelType>>(){

            override fun onSuccess(response: BaseResponse<List<LabelType>>, data: List<LabelType>?) {
                if (isFirstLoad){
                    view?.initLabelData(data)
                }else{
                    view?.updateCourseFlag(data)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                if (isFirstLoad){
                    view?.showLabelError(errorMsg)
                }
            }

        })
        addSubscrib(disposable)
    }

    override fun getCourseByLabel(label1: String?, label2: String?, orderType: String, startNum: Int,showLoading:Boolean) {
        // Both labels are required; if either is null or empty, a toast is shown and no loading
        // state or request is started.
        if (label1.isNullOrEmpty() || label2.isNullOrEmpty()){
            ToastUtil.showCustomToast("标签选择出错")
            return
        }
        if (mCourseModle == null){
            mCourseModle = CourseModle()
        }
        if (showLoading){
            view?.showCourseLoading()
        }
        val disposable = mCourseModle?.getCourseByLabel(label1, label2, orderType, startNum, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                // refreshComplete runs on both success and failure, so the refresh indicator stops
                // either way. data?.list may pass null to initCourseData.
                view?.refreshComplete()
                view?.initCourseData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showCourseError(errorMsg)
            }

        })
        addSubscrib(disposable)
    }
}
