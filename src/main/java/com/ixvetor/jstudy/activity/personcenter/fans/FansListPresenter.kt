/*
 * Fetches pages of fans and toggles the follow state of a single fan through CircleModle,
 * reporting each outcome to the attached view. Every request is registered with addSubscrib. A
 * list request calls refreshComplete first on either outcome, then passes on either the page or
 * the error message. A follow request changes the passed Fans object only after the server accepts
 * it, and then asks the view to redraw.
 */
package com.ixvetor.jstudy.activity.personcenter.fans

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.personcenter.attention.AttentionListContract
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.personcenter.Fans
import com.ixvetor.jstudy.modle.CircleModle

class FansListPresenter : BasePresenter<AttentionListContract.View>(), AttentionListContract.Presenter {

    private val mCircleModle = CircleModle()

    override fun getAttentionList(userId: String?, startNum: Int, showLoading: Boolean) {

        // With no user id it returns without touching the view, so no loading page, data or
        // completion callback is sent.
        if (userId == null || userId.isEmpty()) {
            return
        }

        // Only the first load and retries pass true, so the list stays visible while later pages
        // load.
        if (showLoading) {
            getView()?.showLoadingPage()
        }

        addSubscrib(mCircleModle.getFansList(userId, startNum,
                object : SubscribCallback<ListResponse<Fans>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<Fans>>, data: ListResponse<Fans>?) {
                        getView()?.refreshComplete()
                        // A null response body is passed on as a null list and count, and the
                        // fragment then treats a list with no items as empty.
                        getView()?.initAttentions(data?.list,data?.totalCount)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.refreshComplete()
                        getView()?.showErrorPage(errorMsg)
                    }
                }))
    }


    override fun dynamicFollow(fans: Fans) {

        val userId = fans.userId

        // A fan without an id cannot be followed, so only a toast is shown and no request is made.
        if (userId == null || userId.isEmpty()) {
            ToastUtil.showToast("该用户不存在")
            return
        }

        // Either of the two followed statuses sends a cancel request; any other status, including
        // null, sends a follow request.
        val isFollowed = when (fans.followStatus) {
            UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED, UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH -> {
                UserHomePageInfo.CANCEL_ATTENTION
            }
            else -> {
                UserHomePageInfo.ATTENTION
            }
        }

        addSubscrib(mCircleModle.dynamicFollow(userId, isFollowed, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Set locally to match the request sent, only after success: "1" gives 0, "0" gives 1.
                fans.followStatus = if (isFollowed == UserHomePageInfo.CANCEL_ATTENTION) UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE else UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED
                getView()?.followSuccess()
            }

            // On failure followStatus is left unchanged and no redraw is requested, so the row
            // keeps its previous state.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))

    }
}
