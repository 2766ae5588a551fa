/*
 * Fetches one page of ranks from OnttCampModle and passes the outcome to the view. The
 * subscription is registered through addSubscrib. On success or failure, refreshComplete is called
 * first, then initData or showEorrorPage. Every view call is null-safe in case the view is gone.
 */
package com.zy.ontt.ui.camprank

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.ontt.bean.OnttRank
import com.zy.ontt.modle.OnttCampModle

/**
 * 营排名
 */
class OnttRankPresenter : BasePresenter<OnttRankContract.View>(), OnttRankContract.Presenter {

    private val mOttnModle = OnttCampModle()

    override fun getRankData(classNum: String?, startNum: Int, showLoading: Boolean) {

        // Without a class number, the presenter makes no request and shows no loading page; it
        // only stops the pull indicator.
        if (classNum == null) {
            ToastUtil.showToast("数据错误，请重试!")
            getView()?.refreshComplete()
            return
        }

        if (showLoading) {
            getView()?.showLoadingPage()
        }

        addSubscrib(mOttnModle.getCampRank(classNum, startNum, object : SubscribCallback<ListResponse<OnttRank>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<OnttRank>>, data: ListResponse<OnttRank>?) {
                getView()?.refreshComplete()
                // A missing response body or list is passed on as null.
                getView()?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showEorrorPage(errorMsg)
            }
        }))
    }

}
