/*
 * Declares the View and Presenter pair for the person home page. The Presenter side takes request
 * parameters such as user ids, start numbers and Dynamic items. The View side takes loaded results
 * such as UserHomePageInfo and lists of Dynamic, PostBar and PostBarAnswerInfo, the last two being
 * the element types of the ask and answer adapters.
 */
package com.ixvetor.jstudy.activity.dynamic.personinfo

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.postbar.postlist.PostBar

interface PersonHomePageContract {
    interface View : IBaseView {
        fun initUserInfo(info : UserHomePageInfo?)

        fun initDynamicList(data: List<Dynamic>?,publishType:String?)

        fun initAskList(data: List<PostBar>?)

        fun initAnswerList(data: List<PostBarAnswerInfo>?)

        fun focusStatusChanged( newFlowStatus: Int)

        fun uploadHeadSuccess(headImagePath: String)

        fun refreshComplete()

        fun deleteDynamicSuccess(dynamic: Dynamic)

        fun goodSuccess(dynamic: Dynamic, position: Int)

        fun notifyDynamicData()
    }
    interface Presenter : IPresenter {

        fun queryUserInfo(type: String?, otherUserId: String?,showLoading : Boolean)

        fun updateHead(head:ArrayList<String>,context : Context)

        fun attetionOrCancel(followUserId:String?,followStatus: Int)

        /**
         * All three list queries take a nullable user id and an Int startNum. getDynamicList also
         * takes a non-null type and a nullable publishType, a parameter that initDynamicList also
         * has.
         */
        fun getDynamicList(type:String, userID : String?,publishType:String?,startNum : Int)

        fun getUserAskList( queryUserId : String?,startNum : Int)

        fun getUserAnswerList( queryUserId : String?,startNum : Int)

        fun dynamicShare(dynamic : Dynamic)

        /**
         * deleteDynamic is overloaded: one form takes a nullable society id with a nullable
         * mutable list, and the other takes a single Dynamic, the same type deleteDynamicSuccess
         * receives.
         */
        fun deleteDynamic(societyId:String?, dynamic : MutableList<Dynamic>?)

        fun deleteDynamic(dynamic : Dynamic)

        fun goodDynamic(dynamic : Dynamic,position:Int)

        fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?)

        fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?)

        fun upInfinityGood(dynamic: Dynamic?, parseCount: Long)

    }
}
