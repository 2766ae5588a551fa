/*
 * Fetches one exam paper through ExamModle and hands the result to the view. A request needs
 * lessonId or paperId. The loading view is shown only when asked for, but it is always hidden when
 * the call ends, before the data or the error is delivered.
 */
package com.ixvetor.jstudy.activity.study.exam.paperinfo

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.Assessment
import com.ixvetor.jstudy.modle.ExamModle

class PaperInfoPresenter : BasePresenter<PaperInfoContract.View>(), PaperInfoContract.Presenter {

    private val mExamMode = ExamModle()

    override fun getPaperInfo(lessonId: String?, paperId: String?, showLoading: Boolean) {
        // With both ids null no request is made and the view gets no callback, only a toast.
        if (lessonId == null && paperId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        if (showLoading) {
            getView()?.showLoading()
        }
        addSubscrib(mExamMode.getExamPaperInfo(lessonId, paperId, object : SubscribCallback<Assessment>() {
            override fun onSuccess(response: BaseResponse<Assessment>, data: Assessment?) {
                getView()?.hideLoading()
                getView()?.initPaperInfoData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                getView()?.showErrorPage(errorCode, errorMsg)
            }
        }))
    }
}
