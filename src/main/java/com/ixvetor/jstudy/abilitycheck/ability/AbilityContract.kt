/*
 * Defines the two sides of the ability-check screen. The presenter prepares the ordered list of
 * score items, and the view receives it through initData. The presenter also saves drafts.
 */
package com.ixvetor.jstudy.abilitycheck.ability

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import com.ixvetor.jstudy.bean.ability.AbilityUploadBean

interface AbilityContract {


    interface View : IBaseView {

        /**
         * data can be null, and the presenter can deliver an empty list when the start index is
         * out of range.
         */
        fun initData(data: List<AbilitySetScoreInfo>?)
    }


    interface Presenter : IPresenter {

        //重置数据 从指定的地方重新开始评测
        fun resetCheckData(regionData: AbilityCheckInfo?, bigIndex: Int)

        //保存临时结果
        fun saveAbilityDraft(draft: AbilityUploadBean?)
    }


}
