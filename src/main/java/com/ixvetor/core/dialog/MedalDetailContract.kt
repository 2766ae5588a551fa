/*
 * Groups the view and presenter interfaces for the medal detail screen. The presenter fetches by
 * key, and the view receives the result.
 */
package com.ixvetor.core.dialog

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.bean.MedalDetail

interface MedalDetailContract {

    interface View : IBaseView {
        fun  initData(data: MedalDetail?)
    }

    interface Presenter : IPresenter {
        fun getMedalDetail(medalKey: String)
    }
}
