/*
 * Pairs the search screen with its presenter: getAchievement takes keywords, a type code, a start
 * offset and a loading flag. The view receives loading, error, result-list and refresh-complete
 * calls.
 */
package com.ixvetor.jstudy.activity.achieve.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.TryExam

interface AchieveSearchContract {
    interface View : IBaseView {
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
        fun initAchievement(data: List<Achievement>?)
        fun initExamData(data: List<TryExam>?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun getAchievement(keywords: String?, typeCode: String?, startNum: Int, showLoading: Boolean)
    }
}
