/*
 * Defines the MVP pair for the answer list screen. The Presenter takes requests keyed by the
 * question's askId: loading answers by order type and start number, answering, inviting users,
 * acting on single answers and deleting. The View receives the results as page states, header and
 * list data and completion notices.
 */
package com.ixvetor.jstudy.postbar.answerlist

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.postbar.postlist.PostBar

interface PostBarAnswerListContract {

    interface Presenter: IPresenter {
        fun getAnswerList(askId: String?, orderType: Int?, startNum: Int)
        fun operaAnswer(askId: String?, answerInfo: PostBarAnswerInfo)
        fun answerProblem(askId: String?, answer: String?, isAnonymous: String?)
        fun invateToAnswer(askId: String?, users: List<AbilityUsers>?)
        fun opponent(askId: String?, answerInfo: PostBarAnswerInfo)
        fun deleteQuestion(askId: String?)
        fun deleteAnswer(askId: String?, answerId: String?)
        /**
         * This overload takes the answer list itself in place of askId.
         */
        fun deleteAnswer(answers: MutableList<PostBarAnswerInfo>?, answerId: String?)
        fun getAnswerInfo(askId: String?)
    }

    interface View: IBaseView {
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
        fun initAnserInfo(answerInfo: PostBar?)
        fun initAnswerList(data: List<PostBarAnswerInfo>?)
        fun notifyAdapter()
        fun refreshComplete()
        fun answerSuccess(answerInfo: PostBarAnswerInfo?)
        fun deleteSuccess(askId: String)
    }

}
