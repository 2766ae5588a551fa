/*
 * Links the view and the presenter of the second-check screen. The presenter loads check info by
 * id and ability user id, and the view gets the result through initCheckInfo.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo

interface AbilitySecheckContract {
    interface View : IBaseView {
        fun initCheckInfo(data: AbilityCheckInfo?)
    }

    interface Presenter : IPresenter {
        fun getAbilityCheckInfo(id: String?, abilityUserId: String?, showloading: Boolean)
    }
}
