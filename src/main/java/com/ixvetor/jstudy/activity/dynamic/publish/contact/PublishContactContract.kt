/*
 * Pairs the contact picker's view and presenter. queryUserContact takes a department code, a start
 * offset and a loading flag, and results come back through the view callbacks.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface PublishContactContract {
    interface View : IBaseView {
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
        fun refreshComplete()
        fun initUserContact(users: PublishUsersBean?)
    }

    interface Presenter : IPresenter {
        fun queryUserContact(deptCode: String?, startNum: Int, showLoading: Boolean)
    }
}
