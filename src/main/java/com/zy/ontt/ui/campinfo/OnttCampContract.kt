/*
 * Declares both sides of the camp screen: the presenter loads data for a date and calls back into
 * the view to show a loading page, an error page or the received data.
 */
package com.zy.ontt.ui.campinfo

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.ontt.bean.OnttCampInfo

interface OnttCampContract {
    interface View : IBaseView{
        fun showLoadingPage()
        fun showEorrorPage(errorMsg: String?)
        fun initData(data: OnttCampInfo?)
    }
    interface Presenter : IPresenter{
        fun getCampData(date: String, userId: String?, classNum: String?, showLoading: Boolean)
    }
}
