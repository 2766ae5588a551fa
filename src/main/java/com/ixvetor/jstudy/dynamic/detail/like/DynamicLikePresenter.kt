/*
 * Fetches DynamicLike pages and changes a user's follow state through CircleModle, registering
 * each request with addSubscrib. Page results call refreshComplete first and then initData or
 * showErrorPage on the view, which may be null.
 */
package com.ixvetor.jstudy.dynamic.detail.like

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.modle.CircleModle

class DynamicLikePresenter : BasePresenter<DynamicLikeContract.View>(),
    DynamicLikeContract.Presenter {
    private val mCircleModle = CircleModle()

    /**
     * A null or empty id returns before any request, so no view callback runs, including
     * refreshComplete.
     */
    override fun getDynamicGoodList(societyId: String?, startNum: Int, showLoading: Boolean) {
        if (societyId.isNullOrEmpty()) {
            return
        }
        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(
            mCircleModle.getDynamicGoodList(
                societyId,
                startNum,
                object : SubscribCallback<ListResponse<DynamicLike>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<DynamicLike>>,
                        data: ListResponse<DynamicLike>?
                    ) {
                        view?.refreshComplete()
                        view?.initData(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        view?.showErrorPage(errorMsg)
                    }
                })
        )
    }

    override fun dynamicLike(like: DynamicLike) {
        val userId = like.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        // Status 1 sends type "1"; any other status sends "0".
        val followType = if (like.followStatus == 1) "1" else "0"
        addSubscrib(
            mCircleModle.dynamicFollow(
                userId,followType,
                object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        // Updates the item in place: a "0" request sets status 1 and a "1" request
                        // sets 2, so status 1 becomes 2 and 2 becomes 1. The view then redraws the
                        // list.
                        like.followStatus = if (followType=="0") 1 else 2
                        view?.dynamicLikeSuccess()
                    }

                    // On failure the status is left unchanged and only a toast is shown.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

}
