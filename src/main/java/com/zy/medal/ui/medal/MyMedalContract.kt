/*
 * Pairs the medal screen's single fetch call with the view callback that receives its possibly
 * null result.
 */
package com.zy.medal.ui.medal

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.medal.bean.MedalBean

interface MyMedalContract {
    interface Presenter : IPresenter {
        fun getMedalData()
    }

    interface View : IBaseView {
        fun initData(data: MedalBean?)
    }
}
