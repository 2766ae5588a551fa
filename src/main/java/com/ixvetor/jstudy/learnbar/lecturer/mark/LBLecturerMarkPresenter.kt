/*
 * Checks a rating before sending it through LearnBarModle, then reports the result to the view
 * with toasts, an event and markSuccess.
 */
package com.ixvetor.jstudy.learnbar.lecturer.mark

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.LearnBarModle

class LBLecturerMarkPresenter : BasePresenter<LBLecturerMarkContract.View>(),
                                                          LBLecturerMarkContract.Presenter {

    private var mLearnBarModle: LearnBarModle? = null

    override fun offlineMark(offineId: String?, offineScore: Int, lecturerScore: Int,
                             offineSccess: String?) {
        // The checks run in order: id null or empty, then course score 0, then lecturer score 0.
        // The first failure shows a toast and returns, so no request is made.
        if (offineId.isNullOrEmpty()){
            ToastUtil.showCustomToast("该培训不存在")
            return
        }

        if (offineScore == 0){
            ToastUtil.showToast("请对课程的结构、内容及实用性评价")
            return
        }

        if (lecturerScore == 0){
            ToastUtil.showToast("请对讲师的授课、表达及有效性评价")
            return
        }

        // The model is created on the first valid submit and reused for later ones.
        if (mLearnBarModle == null){
            mLearnBarModle = LearnBarModle()
        }
        view?.showLoading()
        addSubscrib(mLearnBarModle?.offlineMark(offineId, offineScore, lecturerScore, offineSccess,
                object : SubscribCallback<Any>() {

                    // Posts the response data under "lb_mark_suc" for any observers, then calls
                    // markSuccess, which may open a next screen and closes the activity.
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        view?.hideLoading()
                        ToastUtil.showCustomToast("评价成功")
                        LiveEventBus.get().with("lb_mark_suc").post(data)
                        view?.markSuccess()
                    }

                    // On failure the view stays open with its scores kept, so the user can submit
                    // again.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )

    }
}
