/*
 * Requests the users that can be tagged for a department code and a start offset, then passes
 * either the result or the error message to the view. The second query argument is always null.
 * Both outcomes call refreshComplete first, so a running refresh indicator stops either way.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.modle.CircleModle

class PublishContactPresenter : BasePresenter<PublishContactContract.View>(), PublishContactContract.Presenter {

    private val mCircleModle = CircleModle()

    override fun queryUserContact(deptCode: String?, startNum: Int, showLoading: Boolean) {
        // With showLoading false, no loading page is shown; only refreshComplete signals the end.
        if (showLoading)
            view?.showLoadingPage()
        addSubscrib(mCircleModle.queryPublishUsers(deptCode, null, startNum, object : SubscribCallback<PublishUsersBean>() {

            override fun onSuccess(response: BaseResponse<PublishUsersBean>, data: PublishUsersBean?) {
                view?.refreshComplete()
                view?.initUserContact(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }
}
