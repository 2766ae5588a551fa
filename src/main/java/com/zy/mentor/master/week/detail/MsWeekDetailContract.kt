/*
 * Contract between the weekly report detail screen and its presenter: Prsenter lists the requests
 * the activity issues, and View lists the callbacks the presenter makes when they finish.
 */
package com.zy.mentor.master.week.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.WeekInfo

/*
 * 功能：导师端 周报详情界面
 */
interface MsWeekDetailContract {

    interface View : IBaseView {
        fun initData(data: WeekInfo?)
        fun refreshComplete()
        fun deleteWeekSuccess()
        fun deleteSuccess()
        fun publishSuccess()
    }

    interface Prsenter : IPresenter {
        /**
         * startNum comes from the activity's RefreshManager and selects the comment page.
         */
        fun getMasterDetail(weeklyId: String?, startNum: Int)
        fun publishComment(weeklyId: String?, publishContent: String)
        fun deleteComment(id: String)
        fun deleteWeek(weeklyId: String?, masterId: String?, newJob: String?)//删除工作周报
        fun shareToMentorBar(moveId: String?)
    }
}
