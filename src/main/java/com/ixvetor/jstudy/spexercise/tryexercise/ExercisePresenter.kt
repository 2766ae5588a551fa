/*
 * Loads the exercise exam list through TryExamModle.getExerciseData and hands it to the view,
 * showing the loading page first when asked. There is no paging or start number, and the response
 * data is the list itself. Both callbacks go through view?, so they do nothing while no view is
 * attached.
 */
package com.ixvetor.jstudy.spexercise.tryexercise

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.modle.TryExamModle

class ExercisePresenter : BasePresenter<ExerciseContract.View>(), ExerciseContract.Presenter {

    private val mExerciseModle = TryExamModle()

    override fun getExamData(showLoading: Boolean) {
        if (showLoading) view?.showLoadingPage()
        addSubscrib(mExerciseModle.getExerciseData(null,
            object : SubscribCallback<List<TryExam>>() {
                override fun onSuccess(
                    response: BaseResponse<List<TryExam>>,
                    data: List<TryExam>?
                ) {
                    // Unlike the exam presenter, there is no refreshComplete call here, because
                    // this screen has pull gestures disabled.
                    view?.initExamData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.showErrorPage(errorMsg)
                }
            }
        ))
    }
}
