/*
 * Defines how the check-record screen and its presenter talk. The presenter loads a page by start
 * number, and the view receives that page's list plus the total count.
 */
package com.ixvetor.jstudy.abilitycheck.record

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityUsers

interface AbilityRecordContract {
    interface View : IListBaseView {
        fun initRecordData(data: List<AbilityUsers>?,totalCount:Int?)
    }

    interface Presenter : IPresenter {
        fun getMyAbilityRecord(startNum: Int, showLoading: Boolean)
    }
}
