/*
 * Pairs the list screen's view, which receives loaded data and the end of loading, with a
 * presenter that searches users by table, department and start number and sends study reminders.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityContactBean

interface AbilityContactContract {

    interface View : IBaseView {
        fun initData(data: AbilityContactBean?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun searchUsers(abilityId: String?, deptCode: String?, startNum: Int)
        fun notifyFinishStudy(abilityId: String?, receiveUserId: String?)
    }
}
