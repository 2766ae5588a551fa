/*
 * Pairs the answer-detail screen with its presenter: the presenter methods start delete, list,
 * answer, invite and vote requests, and the view methods receive their results.
 */
package com.ixvetor.jstudy.postbar.answerdetail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo

interface PostBarAnswerDetailContract {

    interface View : IBaseView {
        fun deleteAnswerSuccess(answerId : String)
        fun initAnswerList(data:List<PostBarAnswerInfo>?)
        fun answerSuccess(answerInfo: PostBarAnswerInfo?)
        /**
         * Called after a vote has changed an answer object in place, so that the screen can redraw
         * that answer.
         */
        fun notifyAdapter(answerInfo: PostBarAnswerInfo)
    }

    interface Presenter: IPresenter {
        fun deleteAnswer(answerId: String?)
        fun getAnswerList(askId: String?, orderType: Int?,startNum: Int)
        fun answerProblem(askId: String?, answer: String?,isAnonymous: String?)
        fun invateToAnswer(askId: String?, users: List<AbilityUsers>?)
        /**
         * operaAnswer toggles the current vote, while opponent always records an oppose vote.
         */
        fun operaAnswer(askId: String?, answerInfo: PostBarAnswerInfo)
        fun opponent(askId: String?, answerInfo: PostBarAnswerInfo)
    }

}
