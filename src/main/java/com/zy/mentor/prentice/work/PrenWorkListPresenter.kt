/*
 * Fetches one page of work info for PrenWorkListFragment through MasterModle and routes the result
 * back to the attached view. The request is registered with addSubscrib, and each callback first
 * ends the pull-to-refresh animation, then delivers either the list or the error message.
 */
package com.zy.mentor.prentice.work

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.modle.MasterModle

class PrenWorkListPresenter: BasePresenter<PrenWorkListContract.View>(), PrenWorkListContract.Presenter {

    private val mMasterModle = MasterModle()

    override fun getPrenWorkList(
        discipleUserId: String?,
        masterUserId: String?,
        taskStatus: String?,
        startNum: Int,
        relationId: String?,
        showLoading: Boolean
    ) {
        // Without a relationId no request is made and the view is not called, so refreshComplte is
        // not sent from this path.
        if (null == relationId) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Only the first request and the error-page retry pass true; pull refresh and load-more
        // rely on the pull layout's own indicator.
        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(
            mMasterModle.getWorkInfo(
                discipleUserId, masterUserId, null, taskStatus, null, startNum, relationId,
                object : SubscribCallback<ListResponse<MasterWorkInfo>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<MasterWorkInfo>>,
                    data: ListResponse<MasterWorkInfo>?
                ) {
                    // Ends the pull animation before data is applied, on both success and failure.
                    view?.refreshComplte()
                    view?.initData(data?.totalCount, data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplte()
                    view?.showErrorPage(errorMsg)
                }

            })
        )
    }

}
