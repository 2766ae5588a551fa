/*
 * Loads the course types for KSuperActivity and shows the view's loading state while the request
 * runs.
 */
package com.ixvetor.jstudy.activity.knowsupermarket

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.modle.KnowledgeModle

class KSuperPresenter : BasePresenter<KSuperContract.View>(),KSuperContract.Presenter{
    private val mKnowlegeModle = KnowledgeModle()

    override fun getKnowlegeType() {
        // Loading is hidden on both the success and failure paths, so each showLoading is matched
        // by exactly one hideLoading.
        view?.showLoading()
        addSubscrib(
            mKnowlegeModle.getKnowlegeTypes(object : SubscribCallback<ListResponse<CourseType>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<CourseType>>,
                    data: ListResponse<CourseType>?
                ) {
                    view?.hideLoading()
                    // A null body becomes a null list, which initData renders as the empty state.
                    // On failure initData is not called and only a toast appears.
                    view?.initData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            })
        )
    }
}
