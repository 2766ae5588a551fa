/*
 * Loads a user's follow list page by page and flips the follow state of single entries through
 * CircleModle, passing results back to the attached view. Each request is registered with
 * addSubscrib. Callbacks go through getView()?, so they do nothing once no view is attached. A
 * follow toggle edits the given Fans object in place, then tells the view to redraw.
 */
package com.ixvetor.jstudy.activity.personcenter.attention

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.personcenter.Fans
import com.ixvetor.jstudy.modle.CircleModle

class AttentionListPresenter: BasePresenter<AttentionListContract.View>(), AttentionListContract.Presenter {
    private val mCircleModle = CircleModle()
    // ids of people who followed back and were unfollowed here; they still follow the user
    private val mMutualIds = mutableSetOf<String>()

    /**
     * 获取列表
     * @param userId 用户id
     * @param startNum 起始个数
     * @param showLoading 是否显示加载页
     */
    override fun getAttentionList(userId: String?, startNum: Int, showLoading: Boolean) {
        // A null or empty id returns before any request, so the view gets neither a loading page
        // nor refreshComplete for this call.
        if (userId.isNullOrEmpty()) {
            return
        }
        if (showLoading) {
            getView()?.showLoadingPage()
        }
        addSubscrib(mCircleModle.getFollowList(userId, startNum, object: SubscribCallback<ListResponse<Fans>>(){
            override fun onSuccess(
                response: BaseResponse<ListResponse<Fans>>,
                data: ListResponse<Fans>?
            ) {
                // refreshComplete runs first in both outcomes so the refresh layout stops its
                // spinner before the list or error is shown.
                getView()?.refreshComplete()
                getView()?.initAttentions(data?.list, data?.totalCount)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }

        }))
    }

    /**
     * 取关、关注
     */
    override fun dynamicFollow(fans: Fans) {
        val userId = fans.userId
        if (userId.isNullOrEmpty()) {
            ToastUtil.showToast("该用户不存在")
            return
        }
        // The request is the opposite of the current state: FOURCED or BOTH sends
        // CANCEL_ATTENTION, and any other status sends ATTENTION.
        val followStatus = if (fans.followStatus == UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED || fans.followStatus == UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH) UserHomePageInfo.CANCEL_ATTENTION else UserHomePageInfo.ATTENTION
        addSubscrib(mCircleModle.dynamicFollow(userId, followStatus, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The status on this same object is set to match the request sent, only after the
                // server accepts the change. An unfollowed mutual (2) is remembered, so following again restores 2.
                if (followStatus == UserHomePageInfo.CANCEL_ATTENTION) {
                    if (fans.followStatus == UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH) mMutualIds.add(userId)
                    fans.followStatus = UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE
                } else if (fans.followStatus != UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED && fans.followStatus != UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH) {
                    // Status is read again when the response arrives, and one already showing
                    // followed is left alone. Example: BOTH is cancelled, so the id is stored and
                    // the status becomes UNFOURCE; the next accepted follow removes the id and
                    // restores BOTH, while an id never stored gets FOURCED.
                    fans.followStatus = if (mMutualIds.remove(userId)) UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH else UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED
                }
                getView()?.followSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // On failure the status is left unchanged and only the message is shown.
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
