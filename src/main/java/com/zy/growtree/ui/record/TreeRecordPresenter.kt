/*
 * Fetches one page of records through TreeModle and registers the request with addSubscrib.
 * Success passes data?.list, which can be null, to the view; failure hides loading and shows the
 * error as a toast.
 */
package com.zy.growtree.ui.record

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.modle.TreeModle

class TreeRecordPresenter : BasePresenter<TreeRecordContract.View>(), TreeRecordContract.Presenter {

    private val mTreeModle = TreeModle()

    override fun getTreeObtainRecord(startNum: Int, isFirstLoad: Boolean) {
        // Skipped for refresh and load-more so the pull indicator is not covered by the full
        // loading view.
        if (isFirstLoad) {
            view?.showLoading()
        }
        addSubscrib(mTreeModle.getMyDynamic(null, "1", startNum, object : SubscribCallback<ListResponse<TreeDynamic>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<TreeDynamic>>, data: ListResponse<TreeDynamic>?) {
                view?.initData(data?.list)
            }

            // hideLoading is what ends the refresh or load-more gesture in the view when there is
            // no data to deliver.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

}
