/*
 * Declares the calls between the check-in screen and its presenter: the view takes detail data and
 * a download link, while the presenter loads both and reports a share by record id.
 */
package com.ixvetor.jstudy.activity.punch

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.punch.PunchBean

interface PunchContract {

    interface View : IBaseView {
        fun initData(data: PunchBean?)
        fun initDownloadQRCode(downloadUrl: String?)
    }

    interface Presenter : IPresenter {
        fun getDownloadUrl()
        fun getDetail()
        fun shareSuccess(recordId: String?)
    }

}
