/*
 * Declares how the contact search screen and its presenter talk: one query call with text, start
 * offset and a loading flag, answered through result, error, loading and completion callbacks.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishUsersBean

interface PublishDynamicSearchContract {
    interface View : IBaseView{
        fun initUserContact(users: PublishUsersBean?)

        fun showLoadingPage()

        fun showErrorPage(errorMsg: String?)

        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun queryUserContact(condition : String?, startNum : Int, showLoading: Boolean)
    }
}
