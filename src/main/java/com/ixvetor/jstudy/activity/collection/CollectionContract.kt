/*
 * Declares the collection screen's contract: one presenter load call and the view's success and
 * error callbacks for it.
 */
package com.ixvetor.jstudy.activity.collection

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SystemBean

interface CollectionContract {
    interface View : IBaseView {
        fun initView(data: SystemBean?)

        fun showErrorPage(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun getHasLearbarOpen()
    }

}
