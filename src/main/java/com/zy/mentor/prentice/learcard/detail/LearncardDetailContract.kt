/*
 * Defines the contract for the learning card detail screen: the presenter takes three loading
 * requests, and the view has one init method for each kind of result, all of which accept null
 * data.
 */
package com.zy.mentor.prentice.learcard.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard

interface LearncardDetailContract {

    interface View : IBaseView {
        fun initData(data: LearnCardInfo?)
        fun initWoksData(data: List<WorkLearnCard>?)
        fun initWeeksData(data: List<WeekLearnCard>?)
    }


    interface Presenter : IPresenter {
        fun getLearnCardInfo(status: String?, relationId: String?, discipleId: String?)
        fun getWorksList(masterId: String?, relationId: String?, discipleId: String?)
        fun getWeeksList(masterId: String?, relationId: String?, discipleId: String?)
    }
}
