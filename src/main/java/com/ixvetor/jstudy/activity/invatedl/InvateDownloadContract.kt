/*
 * Contract for the invite screen: the presenter's getDownloadUrl answers through the view's
 * initDownloadQRCode, possibly with null.
 */
package com.ixvetor.jstudy.activity.invatedl

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface InvateDownloadContract {
    interface View : IBaseView{
        fun initDownloadQRCode(url: String?)
    }

    interface Presenter : IPresenter{
        fun getDownloadUrl()
    }
}
