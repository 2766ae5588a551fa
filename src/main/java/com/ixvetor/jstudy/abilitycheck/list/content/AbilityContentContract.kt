/*
 * Contract for one zone's list page: the presenter fetches that zone's jobs and moves the
 * selection to a chosen detail, and the view shows the list and redraws after each change.
 */
package com.ixvetor.jstudy.abilitycheck.list.content

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityDetail
import com.ixvetor.jstudy.bean.ability.AbilityListJob

interface AbilityContentContract {
    interface View : IListBaseView{
        fun initData(data: List<AbilityListJob>?)
        fun formatSuccess() //数据处理成功
    }
    interface Presenter : IPresenter{
        fun getAbilityList(zoneCode: String?)
        fun formatData(data: List<AbilityListJob>?, item: AbilityDetail)
    }
}
