/*
 * Ties the ability-list screen to its presenter, whose permission check answers through the view's
 * loading, granted, denied and error callbacks.
 */
package com.ixvetor.jstudy.abilitycheck.list

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface AbilityListContract {

    interface View : IBaseView{

        fun noPermission()

        fun showLoadingPage()

        fun hasPermission()

        fun showErrorPage(errorMsg :String?)
    }

    interface Presenter : IPresenter{
        fun checkAbilityPermission()
    }


}
