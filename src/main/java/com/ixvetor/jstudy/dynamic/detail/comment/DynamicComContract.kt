/*
 * Declares the contract between the dynamic comment screen and its presenter: the presenter loads
 * comment pages, posts replies, toggles likes, deletes comments and fetches further replies, and
 * reports each result back through the matching View callback.
 */
package com.ixvetor.jstudy.dynamic.detail.comment

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.circle.DynamicComment

interface DynamicComContract {
  interface View :IListBaseView{
    fun initDynamicData(data: ListResponse<DynamicComment>?)
    fun goodSuccess()
    /**
     * Receives the same comment and type that were passed to deleteComment, so the view can tell
     * which item to remove.
     */
    fun deleteSuccess(comment: DynamicComment, type: Int)
    fun replyCommentSuccess(comment: DynamicComment?)
    fun showOtherCommentRepy(otherReply: List<DynamicComment>?)

  }

  interface Presenter:IPresenter{
    fun getDynamicCommentList(societyId: String?, orderType: Int?, startNum: Int,showLoading:Boolean)
    fun replyDynamicComment(societyId: String?, commentId: String?, content: CharSequence, replyUserId: String?,isAnonymous: String?,scoreType: String?,askId: String?,answerId: String?)
    fun dynamicCommentGoodup(comment: DynamicComment)
    fun deleteComment(comment: DynamicComment, type: Int)
    fun queryCommentReplyList(commentId: String?, startNum: Int)
  }
}
