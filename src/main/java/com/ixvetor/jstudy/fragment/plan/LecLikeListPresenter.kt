/*
 * Loads followed lecturers page by page from TeacherModle and sends unfollow requests, reporting
 * back through the attached view. Each request's subscription is passed to addSubscrib.
 */
package com.ixvetor.jstudy.fragment.plan

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.modle.TeacherModle

class LecLikeListPresenter : BasePresenter<LecLikeListContract.View>(), LecLikeListContract.Presenter {

    private val mTeacherModle = TeacherModle()

    override fun getLecturerList(startNum: Int, showLoading: Boolean) {
        // Only the first load and the error-page retry pass true; pull-to-refresh and load-more
        // rely on the refresh layout's own indicator.
        if (showLoading) {
            view?.showLoadingPage()
        }

        val subscrib = mTeacherModle.getTeacherLikeList(
            startNum, object : SubscribCallback<ListResponse<Lecturer>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<Lecturer>>,
                    data: ListResponse<Lecturer>?
                ) {
                    // refreshComplete comes first on both paths, so the swipe indicator stops
                    // whether data or an error follows.
                    view?.refreshComplete()
                    view?.initLecturerData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    view?.showErrorPage(errorMsg)
                }
            })
        addSubscrib(subscrib)

    }

    override fun cancelFocuse(lecturerId: String?) {
        // A null or empty id sends no request.
        if (lecturerId.isNullOrEmpty()) return
        //取消关注
        val mCancelSubscrib = mTeacherModle.forcusOrCancel(
            lecturerId,
            "1",
            object : SubscribCallback<Map<String, String>>() {
                // Nothing happens on success, because the fragment has already removed the row.
                override fun onSuccess(
                    response: BaseResponse<Map<String, String>>,
                    data: Map<String, String>?
                ) {
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    // Uses the view's error handling: a toast if rows remain, otherwise the full
                    // error page.
                    view?.showErrorPage(errorMsg)
                }
            })
        addSubscrib(mCancelSubscrib)
    }
}
