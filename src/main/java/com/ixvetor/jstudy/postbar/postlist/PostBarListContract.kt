/*
 * Defines the MVP contract for the question list screen. The presenter loads question pages by
 * group, order type and start number, loads circles, and deletes, adds, answers or sends
 * invitations for questions. The view receives the loaded questions and circles, is told to redraw
 * or that a deletion succeeded, and shows error messages.
 */
package com.ixvetor.jstudy.postbar.postlist

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.postbar.answerdetail.PostBarDeleteEvent
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo

interface PostBarListContract {
    interface View : IListBaseView{
        fun initPostBar(data : List<PostBar>?)
        fun notifyAdapter()
        fun deleteQuestionSuccess()
        fun initCircleList(circles: List<Circle>?)
        fun initCircleData(circles: List<Circle>?)
        fun showError(errorMsg : String?)
    }

    interface Presenter : IPresenter{
        fun getPostBarList(groupId : String?, orderType : Int?, startNum : Int, showLoading : Boolean)
        fun getCircleList()
        fun deleteQuestion(data: MutableList<PostBar>?, askId : String?)
        fun deleteAnswer(postBar: MutableList<PostBar>?, idEvent: PostBarDeleteEvent?)
        fun addNewAnswer(newAnswer: PostBarAnswerInfo?, datas: List<PostBar>?)
        fun getCircleData()
        fun invateToAnswer(askId: String?, users: List<AbilityUsers>?)
        fun answerProblem(postBar: PostBar, answer: String?, isAnonymous: String?)
    }
}
