/*
 * Pairs a view that shows loading, error or loaded ability types with a presenter whose single
 * request, getAbilityTypes, feeds that view.
 */
package com.ixvetor.jstudy.abilitycheck.list.abilityer

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityTypes

interface AbilityerContract {
    interface View : IBaseView{
        fun initTypesData(data: List<AbilityTypes>?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
    }
    interface Presenter : IPresenter{
        fun getAbilityTypes()
    }
}
