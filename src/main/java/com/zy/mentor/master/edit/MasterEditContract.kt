/*
 * Pairs the edit screen with its presenter: the presenter uploads the text and reports success
 * back through uploadSuccess.
 */
package com.zy.mentor.master.edit

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface MasterEditContract {

    interface View : IBaseView {
        fun uploadSuccess()
    }

    interface Presenter : IPresenter {
        fun uploadSign(masterSign:String)
    }
}
