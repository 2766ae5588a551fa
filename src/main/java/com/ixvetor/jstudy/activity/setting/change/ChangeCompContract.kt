/*
 * Declares both sides of a unit switch: the presenter receives the request, and the view is told
 * when it succeeds.
 */
package com.ixvetor.jstudy.activity.setting.change

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.activity.setting.UnitInfo

interface ChangeCompContract {
    interface Presenter : IPresenter {
        fun changeUnit(item: UnitInfo, context: Context)
    }

    interface View : IBaseView {
        fun changeSuccess(data: UnitInfo)
    }
}
