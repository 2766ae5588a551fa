/*
 * Pairs a view that receives service info, possibly null, with a presenter that requests it
 * through getWorkTime.
 */
package com.zy.feedback.ui

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.feedback.bean.ServiceInfo

interface FeeContract {
    interface View: IBaseView {
        fun initSevicePhone(data: ServiceInfo?)
    }

    interface Presenter: IPresenter {
        fun getWorkTime()
    }
}
