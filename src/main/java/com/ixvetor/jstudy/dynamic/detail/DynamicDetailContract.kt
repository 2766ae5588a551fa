/*
 * Declares the two sides of the dynamic detail screen. The presenter takes the user's actions on
 * one dynamic and sends the requests. The view is called back with each result, such as the loaded
 * dynamic, a new comment, a like change, a deletion, a share or the follow state.
 */
package com.ixvetor.jstudy.dynamic.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment

interface DynamicDetailContract {
    interface Presenter : IPresenter {
        fun getDynamicDetail(societyId: String?)
        fun publicDynamicComment(societyId: String?, content: CharSequence, isAnonymous: String?)
        fun onDynamicGoodup(dynamic: Dynamic)
        fun deleteDynamic(dynamic: Dynamic)
        fun dynamicShare(societyId: String?)
        fun upInfinityGood(dynamic: Dynamic?, parseCount: Long)
        fun queryIsFocus(otherUserId: String?)
        fun dynamicFollow(followUserId: String?, focusStatus: Int?)
        fun removeComment(commments: MutableList<DynamicComment>?, comentId: String?)

    }

    interface View : IBaseView {
        fun initData(dynamic: Dynamic?)

        fun commentSuccess(data: DynamicComment?)

        /**
         * In DynamicDetailPresenter, type is "0" after a like and "1" after an unlike.
         */
        fun goodSuccess(dynamic: Dynamic, type: String)

        fun deleteDynamicSuccess(dynamic: Dynamic)

        fun initFocuseStatus(status: Int?)

        fun dynamicFollowSuccess(followType: String)

        fun shareSuccess()
    }
}
