/*
 * Pairs the list view with its presenter. The presenter loads records from a start offset, with or
 * without the loading page, and the view receives each batch, which may be null.
 */
package com.ixvetor.jstudy.abilitycheck.list.abilityee

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityInfo

/**
 * 我的能力检测列表的契约类
 */
interface AbilityeeContract {
    interface View : IListBaseView {
        fun initAbilityRecord(data: List<AbilityInfo>?)
    }

    interface Presenter : IPresenter {
        /**
         * 获取能力的记录
         */
        fun getMyAbilityRecord(startNum: Int, showLoading: Boolean)
    }
}
