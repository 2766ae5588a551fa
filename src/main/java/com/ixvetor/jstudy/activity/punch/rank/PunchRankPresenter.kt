/*
 * Loads the punch ranking for PunchRankContract.View, showing the loader first and hiding it on
 * either outcome.
 */
package com.ixvetor.jstudy.activity.punch.rank

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.punch.PunchRank
import com.ixvetor.jstudy.modle.CourseModle

class PunchRankPresenter : BasePresenter<PunchRankContract.View>(), PunchRankContract.Presenter {

    private val mCourseModle = CourseModle()

    override fun getPunchRank() {
        view?.showLoading()
        // On success the data, which may be null, goes straight to initData. On failure the server
        // message is toasted and the view is left unchanged.
        addSubscrib(mCourseModle.getPunchRank(object : SubscribCallback<PunchRank>() {
            override fun onSuccess(response: BaseResponse<PunchRank>, data: PunchRank?) {
                view?.hideLoading()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
