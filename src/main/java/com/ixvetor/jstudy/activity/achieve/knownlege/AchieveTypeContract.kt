/*
 * Declares the presenter and view sides of an MVP pair for an achievement screen. The presenter
 * requests achievements, deletes one by paperId, and loads types, subtitles and an exam summary.
 * The view receives each result or its error.
 */
package com.ixvetor.jstudy.activity.achieve.knownlege

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.MyAchieveInfo
import com.ixvetor.jstudy.bean.recommend.CourseType

interface AchieveTypeContract {
    interface Presenter : IPresenter{
        fun getMyAchievement(typeId1:String?, typeId2:String?, orderType:String?, startNum:Int, showLoading:Boolean)
        fun deleteAchievement(paperId:String?)
        fun getAchieveType()
        //获取证书等副标题
        fun getCourseSubTitle(id:String?)
        fun getMyExamBriefInfo()
    }
    interface View : IBaseView{
        fun refreshComplete()
        fun showLoadingPage()
        /**
         * Takes a flag alongside the message, unlike showTypesError, which receives only the
         * message.
         */
        fun showErrorPage(errorMsg: String?,showErrorPage:Boolean)
        fun initData(data:List<Achievement>?)
        fun initAchieveType(types:List<CourseType>?)
        /**
         * This takes com.ixvetor.jstudy.bean.CourseType, not the imported recommend.CourseType
         * used by initAchieveType, so it needs the full name.
         */
        fun initSubTitle(type1:String?,types:List<com.ixvetor.jstudy.bean.CourseType>?)
        fun showTypesError(errorMsg: String?)
        fun initMyExamBriefInfo(brief:MyAchieveInfo?)
    }
}
