/*
 * Loads the "IS_OPEN_STUDYBAR" system parameter for the collection screen and passes the result to
 * the view's initView. Loading is shown before the request. Success hides it before initView runs,
 * while failure does not hide it and calls showErrorPage instead.
 */
package com.ixvetor.jstudy.activity.collection

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.modle.SystemModle

class CollectionPresenter : BasePresenter<CollectionContract.View>(),
    CollectionContract.Presenter {

    private val mSystemModle = SystemModle()

    override fun getHasLearbarOpen() {
        getView()?.showLoading()
        addSubscrib(mSystemModle.getSystemParams("IS_OPEN_STUDYBAR",
            object : SubscribCallback<SystemBean>() {
                override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                    getView()?.hideLoading()
                    getView()?.initView(data)
                }

                // This branch also runs after the activity's retry button calls getHasLearbarOpen
                // again.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.showErrorPage(errorMsg)
                }

            }))
    }
}
