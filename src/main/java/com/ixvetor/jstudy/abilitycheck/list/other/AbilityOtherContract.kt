/*
 * Defines the contract between this screen and its presenter. The presenter offers two fetches:
 * the types, then the content for one zone code. The view receives results, loading calls and
 * error calls separately for the types pane and the content pane.
 */
package com.ixvetor.jstudy.abilitycheck.list.other

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.bean.ability.AbilityTypes

interface AbilityOtherContract {
    interface View : IBaseView {
        fun initAbilityType(types: List<AbilityTypes>?)

        fun initContentData(zoneCode: String?, data: List<AbilityListJob>?)

        fun showLoadingPage()

        fun showContentLoadingPage()

        fun showErrorPage(errorMsg: String?)

        fun showContentErrorPage(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun getAbilityTypes()

        fun getAbilityContent(zoneCode: String?)
    }
}
