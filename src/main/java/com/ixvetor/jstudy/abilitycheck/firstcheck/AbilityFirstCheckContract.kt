/*
 * Pairs the first-check view, which receives one possibly null AbilityCheckInfo, with a presenter
 * that loads it by id, user and check flag, with or without a loading indicator.
 */
package com.ixvetor.jstudy.abilitycheck.firstcheck

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo

interface AbilityFirstCheckContract {

    interface View : IBaseView {

        fun initCheckInfo(data: AbilityCheckInfo?)
    }

    interface Presenter: IPresenter {

        fun getAbilityCheckInfo(id: String?, abilityUserId: String?, isCheck: String?, showLoading: Boolean)
    }
}
