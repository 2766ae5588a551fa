/*
 * Defines the college list contract: the presenter loads entries and routes a tapped one to its
 * screen, and the view shows loading, data, empty or error states.
 */
package com.ixvetor.jstudy.activity.college

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.recommend.AdvertModule

interface BSListContract {

    interface Presenter : IPresenter {
        fun getCollegeList()

        fun showDetail(context: Context, data: AdvertModule)

    }

    interface View : IBaseView {
        fun initData(data: List<AdvertModule>?)

        fun showLoadingPage()
        fun showError(errorMsg: String?)
    }


}
