/*
 * Declares the view and presenter contract for a page that shows a circle's info and its list of
 * Dynamic items. The presenter loads the info and the list, deletes, shares and likes dynamics,
 * and changes comments and like counts. The View gets the results through refresh, init, delete
 * and like callbacks.
 */
package com.ixvetor.jstudy.dynamic.circlehome

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment

interface CircleHomePageContract {
    interface View :IBaseView{

        fun refreshComplete()

        fun notifyDynamicData()

        fun initCircleInfo(circle: Circle?)

        /**
         * Takes a nullable list, so the view must handle a null result.
         */
        fun initDynamicData(dynamics: List<Dynamic>?)

        fun deleteDynamicSuccess(dynamic: Dynamic)

        /**
         * The position parameter matches the one Presenter.goodDynamic takes.
         */
        fun goodSuccess(dynamic: Dynamic,position: Int)
    }

    interface Presenter :IPresenter{

        fun getCircleInfo(circleId: String?)

        fun getDynamicListData(startNum:Int, societyId: String?, showLoading: Boolean)

        /**
         * This overload takes a society id and a mutable list. The next overload takes one
         * Dynamic.
         */
        fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?)

        fun deleteDynamic(dynamic: Dynamic)

        fun dynamicShare(dynamic: Dynamic)

        fun goodDynamic(dynamic: Dynamic, position: Int)

        /**
         * The like count is given as a Long.
         */
        fun upInfinityGood(dynamic: Dynamic?, parseCount: Long)

        fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?)

        fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?)
    }
}
