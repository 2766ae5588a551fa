/*
 * Pairs the scan-author view and presenter: the presenter sends the login decision, and the view
 * learns of success through authorSuccess.
 */
package com.ixvetor.jstudy.activity.scan.author

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface ScanAuthorContract {

    interface View: IBaseView {

        fun authorSuccess()
    }

    interface Presenter: IPresenter {

        /**
         * ScanAuthorActivity passes "1" for confirm and "2" for cancel.
         */
        fun webAuthorLogin(qrCode: String?, operType: String)
    }
}
