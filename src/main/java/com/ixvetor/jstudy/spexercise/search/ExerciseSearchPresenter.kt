/*
 * Runs a keyword search through TryExamModle and forwards the outcome to the view. The optional
 * loading page is shown before the request is subscribed. Both callbacks end the pull indicator
 * before passing on the data, which may be null, or the error message.
 */
package com.ixvetor.jstudy.spexercise.search

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.modle.TryExamModle

class ExerciseSearchPresenter : BasePresenter<ExerciseSearchContract.View>(), ExerciseSearchContract.Presenter {

    private var mTryExamModle: TryExamModle? = null

    override fun startSearch(keywords: String?, startNum: Int, showLoading: Boolean) {
        // The model is created on the first search and reused for later ones.
        if (mTryExamModle == null) {
            mTryExamModle = TryExamModle()
        }
        if (showLoading) {
            view?.showLoadingPage()
        }

        addSubscrib(mTryExamModle?.getExerciseSearchData(keywords, startNum, object :
                SubscribCallback<ListResponse<TryExam>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<TryExam>>, data: ListResponse<TryExam>?) {
                view?.refreshComplete()
                view?.initSearchData(data?.list)
            }

            // Unlike the course list presenter, every failure reaches showErrorPage, whatever its
            // code.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }
}
