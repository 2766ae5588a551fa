/*
 * Defines both sides of the sheet overview screen: the presenter fetches header data and record
 * pages by sheet id, and the view receives them and is told when a record load ends.
 */
package com.ixvetor.jstudy.abilitycheck.brief

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityBrief
import com.ixvetor.jstudy.bean.ability.AbilityUsers

/**
 * AbilityBriefContract
 */

interface AbilityBriefContract {
    interface View : IBaseView{
        fun initBriefHeaderData(data: AbilityBrief?)
        fun initAbilityRecord(data: List<AbilityUsers>?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter{
        fun getAbilityInfo(id:String?,showLoading:Boolean)
        fun getAbilityRecord(abilityId:String?,startNum:Int)
    }
}
