/*
 * Defines how the signature confirmation screen and its presenter work together: the presenter
 * loads, deletes and scores signatures, then reports back through initSignData, uploadSuccess or
 * uploadFailure.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySignHistory

interface AbilitySignConContract {
    interface View: IBaseView {
        fun initSignData(data: List<AbilitySignHistory>?)
        fun uploadSuccess(status: String?)
        fun uploadFailure(msg: String?)
    }

    interface Presenter: IPresenter {
        fun getSignList()
        fun deleteSign(signId: String?)
        fun caculateTotalScore(info: AbilityCheckInfo?, signId: String?, userId: String?)
    }

}
