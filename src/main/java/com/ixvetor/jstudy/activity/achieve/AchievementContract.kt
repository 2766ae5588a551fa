/*
 * Describes the achievement-history screen: the presenter's getStudyHisType loads the types, and
 * the view shows them through initHisType or shows a loading or error page.
 */
package com.ixvetor.jstudy.activity.achieve

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.AchieveType

interface AchievementContract {

    interface View :IBaseView{
        fun initHisType(data:List<AchieveType>?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg:String?)
    }

    interface Presenter :IPresenter{
        fun getStudyHisType()
    }

}
