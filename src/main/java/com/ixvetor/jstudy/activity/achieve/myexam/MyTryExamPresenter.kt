/*
 * Loads one page of the user's try-exam list through TryExamModle, starting at startNum, and
 * passes the result to the view. Both callbacks call refreshComplete first, so the view ends its
 * refresh or load-more state before it shows data or an error.
 */
package com.ixvetor.jstudy.activity.achieve.myexam

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.modle.TryExamModle

class MyTryExamPresenter : BasePresenter<MyTryExamContract.View>(), MyTryExamContract.Presenter {

    private val mExamModle=TryExamModle()

    override fun getMyExamData(startNum: Int, showLoading: Boolean) {
        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(mExamModle.getMyExamList(null,startNum,object : SubscribCallback<ListResponse<TryExam>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<TryExam>>, data: ListResponse<TryExam>?) {
                view?.refreshComplete()
                // When data is null, initExamData receives null.
                view?.initExamData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }

        }))
    }
}
