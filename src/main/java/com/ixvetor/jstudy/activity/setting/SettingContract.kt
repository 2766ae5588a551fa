/*
 * Pairs the settings view, which receives the unit list, with the presenter that loads it.
 */
package com.ixvetor.jstudy.activity.setting

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface SettingContract {
    interface View: IBaseView{
        fun initUnitList(units: ArrayList<UnitInfo>?)
    }

    interface Presenter: IPresenter{
        fun getUnitList(showLoading: Boolean)
    }
}
