/*
 * Fetches leaderboard data through ExamModle and sends follow changes through a CircleModle,
 * passing results back to the view. Each request is registered with addSubscrib from
 * BasePresenter. Every callback reaches the view through a null-checked view reference.
 */
package com.ixvetor.jstudy.activity.study.learnrank

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LearnRankInfo
import com.ixvetor.jstudy.bean.UserInfo
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.ExamModle

class StudyTopPresenter : BasePresenter<StudyTopContract.View>(),
    StudyTopContract.Presenter {
    private val mExamMole = ExamModle()
    private var mCircleModle: CircleModle? = null

    override fun getLearnRank() {
        // Only the list request shows a loading indicator. Both callbacks hide it, and a failure
        // also shows the error message as a toast.
        view?.showLoading()
        addSubscrib(mExamMole.getExamData(0, object : SubscribCallback<ListResponse<UserInfo>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<UserInfo>>, data: ListResponse<UserInfo>?) {
                view?.hideLoading()
                view?.initLearnRank(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))

    }

    override fun getRankInfo() {
        addSubscrib(mExamMole.getLearnRankInfo(object : SubscribCallback<LearnRankInfo>() {
            override fun onSuccess(response: BaseResponse<LearnRankInfo>, data: LearnRankInfo?) {
                view?.initRankInfo(data)
            }

            // Any failure here goes to getRankFailure, which the activity shows as having no rank.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.getRankFailure()
            }
        }))
    }

    override fun followUser(followUserId: String?, followType: String) {
        if (followUserId.isNullOrEmpty()) {
            return
        }
        // The CircleModle is created on the first follow with a non-empty id and reused after
        // that.
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        addSubscrib(mCircleModle?.dynamicFollow(followUserId, followType, object : SubscribCallback<Any>() {

            // Both results are ignored, so the view is never told whether the follow change
            // succeeded.
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }
}
