/*
 * Loads growth map data through GrowthModle and reports it to the attached view; every callback
 * goes through view?., so nothing is shown when no view is attached.
 */
package com.ixvetor.jstudy.growth.map

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthMap
import com.ixvetor.jstudy.modle.GrowthModle

class GrowthMapPresenter : BasePresenter<GrowthMapContract.View>(), GrowthMapContract.Presenter {

    private val mMapModle = GrowthModle()

    override fun getGrowthMap() {
        // Uses the full-page loading state; success replaces it with the map and failure with the
        // error page, whose retry calls this method again.
        view?.showLoadingPage()
        addSubscrib(mMapModle.growthMapList(object : SubscribCallback<List<GrowthMap>>() {
            override fun onSuccess(response: BaseResponse<List<GrowthMap>>, data: List<GrowthMap>?) {
                view?.initGrowthMap(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun getGrowthCourseList(barrierId: String?) {
        // A null or empty barrierId stops here with a toast and no request, which is what lets the
        // barrierId!! below hold.
        if (TextUtils.isEmpty(barrierId)) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Uses the view's showLoading rather than the page state; both the success and failure
        // callbacks call hideLoading, and a failure only toasts the message.
        view?.showLoading()
        addSubscrib(mMapModle.growthCourseList(barrierId!!, object : SubscribCallback<ListResponse<GrowthCourseInfo>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<GrowthCourseInfo>>, data: ListResponse<GrowthCourseInfo>?) {
                view?.hideLoading()
                view?.showCourseListDialog(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
