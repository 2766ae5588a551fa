/*
 * Defines the view and presenter interfaces for a screen that works with growth courses grouped by
 * barrier. Presenter calls take a barrier id and report back through the View's callbacks, such as
 * course lists, barrier data, rank lists and focus results.
 */
package com.ixvetor.jstudy.growth.courselist

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.growth.GrowthRank

interface GrowthCourseContract {
    interface View : IBaseView {
        fun getBarrierIndex(): Int?

        fun getCourseListSuccess(data:MutableList<GrowthCourseInfo>?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg:String?)
        fun initBarrierData(data: GrowthPostRight?)
        /**
         * Courses arrive grouped as a list of lists; scrollToBottom tells the view whether to jump
         * to the end after showing them.
         */
        fun showCourseList(data:List<List<GrowthCourseInfo>>?,scrollToBottom:Boolean)
        fun startLearnSuccess()
        fun getRankListSuccess(ranks:List<GrowthRank>?)
        fun focusSuccess()
    }

    interface Presenter : IPresenter {
        fun getGrowthCourseList(barrierId: String?, showLoading:Boolean)
        /**
         * Takes the flat course list together with the same scrollToBottom flag that
         * showCourseList receives.
         */
        fun dealWithCourse(data: MutableList<GrowthCourseInfo>, scrollToBottom: Boolean)
        fun growthRemake(barrierId: String?)
        fun startLearn(barrierId: String?)
        fun getRankList(barrierId: String?)
        fun dealWithFocus(rank: GrowthRank)
        fun getGrowthPermisson()

    }
}
