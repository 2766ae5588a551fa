/*
 * Requests one page of exams from TryExamModle at the given start number and reports the outcome
 * to the view. The loading page is shown first only when the caller asks for it. Success and
 * failure both end the pull refresh before they deliver either the page's list or the error
 * message.
 */
package com.ixvetor.jstudy.spexercise.tryexam

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.modle.TryExamModle

class TryExamPresenter : BasePresenter<TryExamContract.View>(), TryExamContract.Presenter {

    private val mTryExamModle = TryExamModle()

    override fun getExamData(startNum: Int, showLoading: Boolean) {
        // Pull refresh and load-more pass false, so the rows already on screen stay visible during
        // the request.
        if (showLoading) view?.showLoadingPage()
        addSubscrib(mTryExamModle.getTryExamData(null,
            startNum,
            object : SubscribCallback<ListResponse<TryExam>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<TryExam>>,
                    data: ListResponse<TryExam>?
                ) {
                    // Both callbacks call refreshComplete before anything else, and go through
                    // view?, so they do nothing while no view is attached.
                    view?.refreshComplete()
                    // When data is null, data?.list is null too, and the view receives null.
                    view?.initExamData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    view?.showErrorPage(errorMsg)
                }

            }
        ))
    }

}
