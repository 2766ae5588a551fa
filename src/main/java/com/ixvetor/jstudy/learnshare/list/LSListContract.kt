/*
 * Declares the two halves of a list screen's view–presenter pair: the View receives post lists,
 * like results, redraw signals and a year of month and day calendar data, while the Presenter
 * offers loading, sharing, deleting, liking, syncing an edited post into a list, removing a cached
 * comment and building that calendar.
 */
package com.ixvetor.jstudy.learnshare.list

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.LSMonths
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment

interface LSListContract {

    interface View : IListBaseView {
        fun initLearShareData(data: List<Dynamic>?)
        fun goodSuccess(dynamic: Dynamic, position: Int)
        fun notifyDynamicData()
        fun setMonthsData(days: List<LSMonths>?)
    }

    interface Presenter : IPresenter {
        fun getLearnShareList(orderType: String,
                              queryBeginDate: String?,
                              queryEndDate: String?,
                              courseId: String?,
                              startNum: Int,
                              showLoading: Boolean)

        fun dynamicShare(dynamic: Dynamic)

        fun deleteDynamic(dynamic: Dynamic)

        /**
         * Takes an id and a caller-owned list, unlike the single-post overload above.
         */
        fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?)

        //点赞朋友圈动态
        fun goodDynamic(dynamic: Dynamic, position: Int)

        //修改列表中的社交圈数据
        fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?)

        //移除内存中缓存的动态评论
        fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?)

        fun createDataByYear(year: Int, startDate: String?, endDate: String?)
    }
}
