/*
 * Defines the contract between the search screen and its presenter: the presenter issues paged
 * searches and notify requests, and the view receives result pages and a completion signal.
 */
package com.ixvetor.jstudy.abilitycheck.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityContactBean

interface AbilitySearchContract {
    interface View : IBaseView {
        fun initData(data: AbilityContactBean?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun searchUsers(abilityId: String?, condition: String?, startNum: Int)
        fun notifyFinishStudy(abilityId: String?, receiveUserId: String?)
    }
}
