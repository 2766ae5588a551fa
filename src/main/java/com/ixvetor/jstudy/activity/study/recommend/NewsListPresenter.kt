/*
 * Fetches the "OFFICIAL_WEBSITE" system parameter through SystemModle and reports the outcome to
 * the view. The loading state is shown first, and the result goes to initNewsInfo or showError.
 */
package com.ixvetor.jstudy.activity.study.recommend

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.modle.SystemModle

class NewsListPresenter:BasePresenter<NewsListContract.View>(),NewsListContract.Presenter {

    private val mSystemModle = SystemModle()

    override fun queryWebAddr() {
        // Showing loading before each request means a retry from the error page returns to the
        // spinner.
        view?.showLoading()
        addSubscrib(mSystemModle.getSystemParams("OFFICIAL_WEBSITE",object :SubscribCallback<SystemBean>(){
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                // The safe call skips the update when no view is attached. Null data is passed on,
                // and the view treats it as having no web address.
                view?.initNewsInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError(errorMsg)
            }
        }))
    }
}
