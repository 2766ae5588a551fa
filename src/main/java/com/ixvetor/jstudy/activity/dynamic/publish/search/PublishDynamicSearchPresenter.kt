/*
 * Runs contact searches for the view through CircleModle and passes each outcome back. The model
 * is created on the first query and then reused, and each request is registered through
 * addSubscrib. Success and failure both end the pull indicator first.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.search

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishUsersBean
import com.ixvetor.jstudy.modle.CircleModle

class PublishDynamicSearchPresenter : BasePresenter<PublishDynamicSearchContract.View>(), PublishDynamicSearchContract.Presenter{
    private var mCircleMode : CircleModle? = null

    override fun queryUserContact(condition: String?, startNum: Int, showLoading : Boolean) {
        if (mCircleMode == null) {
            mCircleMode = CircleModle()
        }
        // Only the error page's retry passes true; new searches and load-more keep the current
        // content on screen.
        if(showLoading) {
            getView()?.showLoadingPage()
        }
        // condition and startNum come unchanged from the view; the first argument is always null
        // here.
        addSubscrib(mCircleMode?.queryPublishUsers(null, condition, startNum, object : SubscribCallback<PublishUsersBean>(){
            override fun onSuccess(response: BaseResponse<PublishUsersBean>, data: PublishUsersBean?) {
                getView()?.refreshComplete()
                getView()?.initUserContact(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }

        }))
    }
}
