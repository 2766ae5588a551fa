/*
 * Drives a weekly recommendation detail screen: it checks ids and input, sends requests through
 * WeeRecomModle (and RecomentModle for forward counts), and reports results to the nullable view.
 * Each request's subscription goes through addSubscrib from BasePresenter. Comment, reply and
 * praise successes change the LessonComment and CommentReply objects the view passed in, so the
 * view only redraws them instead of reloading the list. Failures mostly show the error message as
 * a toast.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.weerecom.CommentAndPariseBean
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.WeeRecomModle
import com.ixvetor.jstudy.net.api.ScoreObtainApi

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class WeeRecDetailPresenter : BasePresenter<WeeRecDetailContract.View>(), WeeRecDetailContract.Presenter{

    /**
     * Created on the first forwardNumCommit call and reused after that.
     */
    private var mRecomModel: RecomentModle? = null
    private val mWeeModle : WeeRecomModle = WeeRecomModle()

    /**
     * Page size for getOtherReply.
     */
    private val mPageSize = 7

    override fun getCommentAndParise(selectionId: String?, isNews: Boolean) {
        if(selectionId == null){
            ToastUtil.showToast("数据错误!")
            return
        }

        addSubscrib(mWeeModle.getCommentAndPraise(selectionId,isNews,object : SubscribCallback<CommentAndPariseBean>(){
            override fun onSuccess(response: BaseResponse<CommentAndPariseBean>, data: CommentAndPariseBean?) {
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun goodOrCancel(openFlag: String?, selectionId: String?, isNews: Boolean) {
        if(selectionId == null) {
            ToastUtil.showToast("数据错误")
            return
        }
        // Action code: an openFlag of "0" sends "1", and any other value, null included, sends
        // "2". The view's goodSuccess receives the openFlag as it was passed in, not the code that
        // was sent.
        var s :String = "2"
        if(openFlag == "0"){
            s = "1"
        }
        addSubscrib(mWeeModle.goodOrCancel(s,selectionId,isNews,object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.goodSuccess(openFlag)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun addScore(id: String?) {
        id?:return
        // intervalRange(0,1,8,1,SECONDS) emits a single value after an 8-second delay, so exactly
        // one score request (acquireType "2", generalId = id) goes out 8 seconds after the call.
        // The empty handlers drop both the result and any error.
        addSubscrib(Flowable.intervalRange(0,1,8,1,TimeUnit.SECONDS)
                .flatMap({
                    val map = LinkedHashMap<String,String>()
                    map.put("acquireType","2")
                    map.put("generalId",id)
                    RetrofitManager.getInstance().creatApi(ScoreObtainApi::class.java).getScore(map)
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},{}))
    }

    override fun forwardNumCommit(id: String?, toType: String, isNews: Boolean?) {
        // A null or empty id returns without a toast or a request.
        if(id.isNullOrEmpty()){
            return
        }

        if(mRecomModel == null){
            mRecomModel = RecomentModle()
        }
        // isNews maps to a type code: true gives "2", while false or null gives "1".
        val s = if(isNews != null && isNews){
            "2"
        } else {
            "1"
        }
        // The callbacks are empty, so the forward count is sent without telling the view or the
        // user how it went.
        addSubscrib(mRecomModel?.forwardNumCommit(s,id?:"",toType,object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * startNum is passed to the model as given, and the id must be non-null. showLoading only
     * decides whether the loader appears first.
     */
    override fun getCommentList(id: String?, startNum: Int,isNews:Boolean, showLoading: Boolean) {
        if(id == null) {
            ToastUtil.showToast("数据错误")
            return
        }

        if(showLoading){
            view?.showCommentLoading()
        }

        addSubscrib(mWeeModle.getCommentList(id,startNum,isNews,object : SubscribCallback<ListResponse<LessonComment>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<LessonComment>>, data: ListResponse<LessonComment>?) {
                // refreshComplete runs on both success and failure, so the refresh indicator
                // always ends. initCommentData can receive null when either data or its list is
                // null.
                view?.refreshComplete()
                view?.initCommentData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showCommentError(errorMsg)
            }
        }))
    }

    override fun leaveMsg(selectionId: String?, text: String?,isNews:Boolean) {
        if(selectionId == null){
            ToastUtil.showToast("数据错误，请重试")
            return
        }

        // TextUtils.isEmpty is true for both null and "", so blank input never reaches the server.
        // The id check runs first.
        if(TextUtils.isEmpty(text)){
            ToastUtil.showToast("请输入评论信息")
            return
        }

        // The loading indicator is hidden in both callbacks.
        view?.showLoading()
        addSubscrib(mWeeModle.leaveMsg(selectionId,text?:"",isNews,object : SubscribCallback<String>(){
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                view?.hideLoading()
                // Builds the new comment locally from the id the server returned and the current
                // user, so the view can insert it directly. If no user is logged in, the author
                // fields stay unset.
                val comment = LessonComment()
                val user = UserContext.getUser()
                comment.id = data
                comment.text = text
                comment.canDel = "1"//可以删除
                comment.setIsCommentOwner("0")
                comment.dateTime = DateUtil.getNowDate()
                if(user != null) {
                    comment.headUrl = user.headUrl
                    comment.userName = user.userName
                    comment.dept = user.dept
                    comment.isVip = user.isVip
                    comment.isLecturer = user.isLecturer
                }
                view?.leaveMsgSuccess(comment)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * type "1" deletes the comment itself and type "2" deletes one reply, which must have an id.
     * Any other type still sends a request but only shows the toast.
     */
    override fun deleteMsgOrReply(type: String, comment: LessonComment, reply: CommentReply?,isNews:Boolean) {
        val id = comment.id
        if(id == null){
            ToastUtil.showToast("该评论不存在!")
            return
        }
        if(type == "2" && reply?.id == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mWeeModle.deleteMsgOrReply(type,id,reply?.id,isNews,object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                ToastUtil.showToast("删除成功")
                if(type == "1"){//删除评论
                    view?.deleteMsgSuccess(comment)
                }
                if(type == "2"){//删除回复
                    if(reply != null){
                        // The reply is removed from the comment's own list. commentReplyListCount
                        // is a string, so it is parsed and decremented: "5" becomes "4". If
                        // parsing throws, the exception is swallowed and the count stays as it
                        // was.
                        comment.commentReplyList?.remove(reply)
                        try {
                            val commentReplyListCount = comment.commentReplyListCount
                            val parseInt = commentReplyListCount.toInt()
                            comment.commentReplyListCount = (parseInt - 1).toString()
                        } catch (e: Exception) {
                        }
                    }
                    view?.deleteReplySuccess()
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))

    }

    override fun addReply(selectionId: String?, replyText: String?, dynamic: LessonComment, reply: CommentReply?,isNews:Boolean) {
        val id = dynamic.id
        // Both values are null when replying to the comment itself rather than to a reply.
        val replyId = reply?.id
        val commentUserId = reply?.commentUserId
        if(selectionId == null || id == null){
            ToastUtil.showToast("数据异常")
            return
        }else if (TextUtils.isEmpty(replyText)){
            ToastUtil.showToast("请输入回复内容")
            return
        }

        addSubscrib(mWeeModle.addReply(selectionId,id,replyText?:"",replyId,commentUserId,isNews,object : SubscribCallback<String>(){
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                val user = UserContext.getUser()
                var commentReplyList = dynamic.commentReplyList
                val newReply = CommentReply()
                newReply.canDel = "1"
                newReply.selectionId = selectionId
                newReply.commentId = id
                newReply.id = data
                newReply.replyText = replyText
                // With an existing list and no target reply, the current user goes into the
                // comment-side fields. With a target reply, the new reply is addressed to the
                // target's replyUserName when the target was itself a reply (replyUserId set),
                // otherwise to its commentUserName, and the current user goes into the reply-side
                // fields.
                if(commentReplyList != null){
                    if(reply == null){
                        if(user != null) {
                            newReply.commentUserName = user.userName
                            newReply.commentHeadUrl = user.headUrl
                            newReply.commentDept = user.dept
                        }
                    }else{
                        if(reply.replyUserId != null){
                            newReply.commentUserName = reply.replyUserName
                        }else{
                            newReply.commentUserName = reply.commentUserName
                        }
                        if(user != null) {
                            newReply.replyUserName = user.userName
                            newReply.replyUserId = user.empNum
                            newReply.replyHeadUrl = user.headUrl
                            newReply.replyDept = user.dept
                        }
                    }
                }else{
                    // With no list yet, a new one is attached to the comment, and the reply is
                    // filled in as a top-level reply by the current user, even when a target reply
                    // was given.
                    commentReplyList = ArrayList()
                    dynamic.commentReplyList = commentReplyList
                    if(user != null) {
                        newReply.commentUserName = user.userName
                        newReply.commentHeadUrl = user.headUrl
                        newReply.commentDept = user.dept
                    }
                }
                // Inserted at index 0, so the newest reply is shown first.
                commentReplyList.add(0,newReply)
                try {
                    val commentReplyListCount = dynamic.commentReplyListCount
                    val parseInt = commentReplyListCount.toInt()
                    // The count string goes up by one ("3" becomes "4"). A value that can't be
                    // parsed is left unchanged.
                    dynamic.commentReplyListCount = (parseInt + 1).toString()
                } catch (e: Exception) {
                }

                view?.addReplySuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun goodOrCancelMsg(comment: LessonComment, isNews: Boolean) {
        val isPraise = comment.isPraise
        val id = comment.id
        if(id == null){
            ToastUtil.showToast("该评论不存在!")
            return
        }

        // A comment already marked LESSON_COMMENT_PRAISEED sends "2" to cancel the praise. Any
        // other state sends "1" to praise it.
        var s :String = "1"
        if (isPraise == Constants.LESSON_COMMENT_PRAISEED) {
            s = "2"
        }
        val tag = s

        addSubscrib(mWeeModle.goodOrCancelMsg(s,id,isNews,object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // On success the praise flag is flipped and the praise count moves by one, which
                // keeps the local state matching the request that was sent.
                if (tag == "1") {
                    comment.isPraise = Constants.LESSON_COMMENT_PRAISEED
                    comment.praise ++
                }else {
                    comment.isPraise = Constants.LESSON_COMMENT_UNPRAISE
                    comment.praise --
                }
                view?.goodOrCancelSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getOtherReply(comment: LessonComment,isNews:Boolean) {
        // The offset is the number of replies already loaded (0 if the list is null), and
        // mPageSize is 7. For example, with 3 replies shown, the request starts at 3 and asks for
        // up to 7 more.
        addSubscrib(mWeeModle.getOtherReply(comment.id,comment.commentReplyList?.size?:0, mPageSize,isNews,object : SubscribCallback<ListResponse<CommentReply>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                val collection = data?.list
                // An empty or null page changes nothing and does not notify the view.
                if (collection == null || collection.isEmpty()) {
                } else {
                    // If the comment has no reply list, addAll is skipped through the safe call,
                    // but the view is still told the query succeeded.
                    comment.commentReplyList?.addAll(data!!.list)
                    view?.queryOtherReplySuccess()
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

}
