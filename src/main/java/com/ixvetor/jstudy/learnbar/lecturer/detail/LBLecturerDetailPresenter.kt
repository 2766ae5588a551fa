/*
 * Loads lecturer info for the detail screen through LearnBarModle and passes the result, which may
 * be null, to the attached view's initLecturerInfo.
 */
package com.ixvetor.jstudy.learnbar.lecturer.detail

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer
import com.ixvetor.jstudy.modle.LearnBarModle

class LBLecturerDetailPresenter : BasePresenter<LBLecturerDetailContract.View>(), LBLecturerDetailContract.Presenter {

    private val mLearbarModle: LearnBarModle = LearnBarModle()

    override fun getLecturerInfo(lecturerId: String?) {
        // A null or empty id only shows a toast and sends no request, so the view is never called
        // back.
        if(lecturerId.isNullOrEmpty()){
            ToastUtil.showCustomToast("该讲师不存在")
            return
        }
        // The request is handed to addSubscrib; if the view is already gone, view?. drops the
        // result, and a failure only shows the error message.
        addSubscrib(mLearbarModle.getLbLecturerInfo(lecturerId,object : SubscribCallback<LBLecturer>(){
            override fun onSuccess(response: BaseResponse<LBLecturer>, data: LBLecturer?) {
                view?.initLecturerInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
