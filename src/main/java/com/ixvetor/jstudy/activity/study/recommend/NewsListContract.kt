/*
 * Ties the news screen to its presenter. The presenter calls showLoading, then either initNewsInfo
 * or showError, and queryWebAddr is the only request the view can make.
 */
package com.ixvetor.jstudy.activity.study.recommend

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SystemBean

interface NewsListContract {

    interface View:IBaseView {

        fun initNewsInfo(data: SystemBean?)

        fun showError(errorMsg:String?)

        fun showLoading()
    }

    interface Presenter :IPresenter{
        fun queryWebAddr()
    }
}
