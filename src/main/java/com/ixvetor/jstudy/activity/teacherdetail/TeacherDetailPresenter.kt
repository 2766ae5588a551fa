/*
 * Drives the teacher detail screen by checking ids, starting a request through TeacherModle,
 * CircleModle or ScoreObtainModle, and passing each subscription to addSubscrib. Results go to the
 * view from getView(), which is null-checked at every use. Several actions edit lists that the
 * caller owns, such as Dynamic items or LessonComment messages and replies. After a request
 * succeeds, an Rx chain changes those list items on the Android main thread and then calls
 * notifyDynamicData or goodSuccess so the view redraws. Where showLoading is called, each success
 * and failure path hides it again, sometimes inside a follow-up helper rather than in the first
 * callback.
 */
package com.ixvetor.jstudy.activity.teacherdetail

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsg
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.TeacherModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each public method is independent and can be called in any order; the only state kept between
 * calls is the three model objects.
 */
class TeacherDetailPresenter : BasePresenter<TeacherDetailContract.View>(), TeacherDetailContract.Presenter {

    /**
     * Stays null until the first shareSuccess call creates it, so screens that never share never
     * build it.
     */
    private var mScoreModle: ScoreObtainModle? = null

    /**
     * Both models are built with the presenter and reused by every request it makes.
     */
    private val mTeacherModle = TeacherModle()
    private val mCircleMode = CircleModle()


    override fun getTeacherInfo(lecturerId: String?) {
        // A null id returns before any request, so the view gets no callback at all.
        lecturerId ?: return
        addSubscrib(mTeacherModle.getTeacherInfo(lecturerId, object : SubscribCallback<Lecturer>() {
            override fun onSuccess(response: BaseResponse<Lecturer>, data: Lecturer?) {
                // The lecturer may be null here, and the view receives it unchanged.
                getView()?.initTeacherInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getUserFollowStatus(lecturerId: String?) {
        lecturerId ?: return
        addSubscrib(mTeacherModle.getTeacherFollowStatus(lecturerId, object : SubscribCallback<Map<String, Int>>() {
            override fun onSuccess(response: BaseResponse<Map<String, Int>>, data: Map<String, Int>?) {
                // Only the "status" entry of the response map is read; if the map or that key is
                // missing, the view gets null.
                getView()?.initFollowStatus(data?.get("status"))
            }

            // A failed status lookup shows no toast and leaves the view as it was.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 关注或取消关注
     * @param lecturerId 讲师id
     * @param status
     */
    override fun forcusOrCancel(lecturerId: String?, status: String) {
        if (lecturerId == null) {return}
        // Flips the current state into the requested one, so "0" becomes "1" and any other value,
        // including "1" or "", becomes "0".
        val forcusStatus = if (status == "0") "1" else "0"
        addSubscrib(mTeacherModle.forcusOrCancel(lecturerId, forcusStatus, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                // The view receives both the status the server reports and the status that was
                // requested, so it can compare the two.
                getView()?.forcusOrCancelSuccess(data?.get("status"), forcusStatus)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
                // The toast is shown first, then the view is told the change did not happen.
                getView()?.forcurseOrCancelFailure()
            }
        }))
    }

    override fun shareSuccess(lecturerId: String?) {
        lecturerId ?: return
        // The score model is created on first use and then reused by later shares.
        if (mScoreModle == null) {
            mScoreModle = ScoreObtainModle()
        }
        // The type code is a fixed value, and the outcome is ignored on both paths.
        addSubscrib(mScoreModle?.getScore("12", lecturerId, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    override fun getDynamicData(lecturerId: String?) {
        // Unlike getTeacherInfo, an empty id is rejected here as well as a null one.
        if (lecturerId == null || lecturerId.isEmpty()) {return}
        getView()?.showLoading()
        // Loading is shown before the request and hidden on both success and failure.
        addSubscrib(mCircleMode.getLectureDynamicList("3",lecturerId, 0, 3,  object : SubscribCallback<ListResponse<Dynamic>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Dynamic>>, data: ListResponse<Dynamic>?) {
                getView()?.hideLoading()
                getView()?.initDynamicData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
            }
        }))
    }

    override fun getCourse(lecturerId: String?) {
        // Course loading shows no progress indicator and ignores failures.
        if (lecturerId == null || lecturerId.isEmpty()) {return}
        addSubscrib(mTeacherModle.getCourseByLecturer(lecturerId, object : SubscribCallback<ListResponse<Course>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                getView()?.initCourseData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 获取留言信息
     * @param id
     * @param startNum
     * @param pageSize
     * @param isLoadMore
     */
    override fun getLectureAllComment(id: String?, startNum: Int, pageSize: Int, isLoadMore: Boolean) {
        if (id == null || id.isEmpty()) {return}
        addSubscrib(mTeacherModle.getLectureAllComment(id, startNum, pageSize, object : SubscribCallback<LectureLeaveMsg>() {
            override fun onSuccess(response: BaseResponse<LectureLeaveMsg>, data: LectureLeaveMsg?) {
                // The same request serves both first load and paging, and isLoadMore picks the
                // view method. Paging passes only data?.list to be appended, while a first load
                // passes the whole LectureLeaveMsg.
                if (isLoadMore) {
                    getView()?.showMoreMsg(data?.list)
                } else {
                    getView()?.initMsgData(data)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 删除动态
     * @param dynamic
     */
    override fun deleteDynamic(dynamic: Dynamic) {
        // The delete needs the societyId; without it a toast is shown and no request or loading
        // indicator starts.
        val societyId = dynamic.societyId
        if (societyId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        getView()?.showLoading()
        addSubscrib(mCircleMode.deleteDynamic(societyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                // The view gets back the same Dynamic object it passed in, so it can find and drop
                // that item from its own list.
                getView()?.deleteDynamicSuccess(dynamic)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 删除动态
     * @param societyId 动态id
     * @param dynamic 数据源
     */
    override fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?) {
        // A null id, a null list or an empty list ends the call silently, with no toast and no
        // notify.
        if (societyId == null || dynamic == null || dynamic.isEmpty()) {
            return
        }
        // The list the view displays is changed on the main thread, then notifyDynamicData runs
        // on the main thread. Only the first item with a matching societyId is removed. The break
        // right after remove stops the loop from going on over a modified list, which would throw
        // ConcurrentModificationException.
        addSubscrib(Flowable.just(dynamic).observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (i in it) {
                        if (i.societyId == societyId) {
                            it.remove(i)
                            break
                        }
                    }
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({getView()?.notifyDynamicData()}, {it.printStackTrace()}))
    }

    /**
     * 动态发生变化,同步数据源
     * @param dynamic 本次改变的数据
     * @param list  数据源
     */
    override fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?) {
        // Nothing happens unless both arguments are present and the list has items.
        dynamic ?: return
        list ?: return
        if (list.isEmpty()) {
            return
        }
        addSubscrib(Flowable.just(list).observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (i in it) {
                        // Items are matched by societyId, and only the first match is updated
                        // before the loop breaks.
                        if (i.societyId != dynamic.societyId) { continue }

                        // Only the counters, like state, avatar string and comment list are copied
                        // onto the list item; its other fields keep their values.
                        i.praiseNum = dynamic.praiseNum
                        i.shareNum = dynamic.shareNum
                        i.commentNum = dynamic.commentNum
                        i.headUrls = dynamic.headUrls
                        i.praiseAmount = dynamic.praiseAmount
                        i.praiseStatus = dynamic.praiseStatus
                        i.commentList = dynamic.commentList
                        break
                    }
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({getView()?.goodSuccess()}, {it.printStackTrace()}))

    }

    /**
     * 点赞动态
     * @param dynamic
     * @param position
     */
    override fun goodDynamic(dynamic: Dynamic, position: Int) {
        // The requested type is the opposite of the current praiseStatus, so "0" sends "1" and any
        // other value sends "0".
        val praiseStatus = dynamic.praiseStatus
        // Without a societyId the method returns before any request.
        val societyId = dynamic.societyId ?: return
        val type = if (praiseStatus == "0") "1" else "0"
        // type 类型 0 点赞 1 取消赞
        addSubscrib(mCircleMode.goodDynamic(type, societyId, object : SubscribCallback<DynamicLike>() {
            override fun onSuccess(response: BaseResponse<DynamicLike>, data: DynamicLike?) {
                // A null response or null headUrl becomes "" so the split and contains checks
                // below still work.
                val headUrl = data?.headUrl ?: ""
                val split: List<String>? = dynamic.headUrls?.split(",")
                // Type "0" records a like locally by setting praiseStatus "0", adding one to
                // praiseNum and turning on doGoodAnimation.
                if (type == "0") {
                    dynamic.praiseStatus = "0"
                    dynamic.praiseNum = dynamic.praiseNum + 1
                    dynamic.doGoodAnimation = true
                    // An avatar string of "a,b" with headUrl "c" becomes "a,b,c". If "c" is
                    // already present, the string is left as it is.
                    if (split == null || split.isEmpty()) {
                        dynamic.headUrls = headUrl
                    } else if(split.contains(headUrl)){
                    } else {
                        dynamic.headUrls = dynamic.headUrls + "," + headUrl
                    }
                } else {
                    // Type "1" records an unlike by setting praiseStatus "1" and taking one from
                    // praiseNum.
                    dynamic.praiseStatus = "1"
                    dynamic.praiseNum = dynamic.praiseNum - 1
                    if (split == null || split.isEmpty()) {
                    } else if(split.contains(headUrl)) {
                        // Rebuilds the string without the user's avatar. For example, "a,c,b" with
                        // headUrl "c" builds "a,b," and the substring drops the trailing comma to
                        // give "a,b".
                        val buffer = StringBuilder()
                        split.forEach {
                            if (it != headUrl) {
                                buffer.append(it)
                                buffer.append(",")
                            }
                        }
                        if (buffer.isNotEmpty()) {
                            dynamic.headUrls = buffer.substring(0, buffer.length - 1)
                        } else {
                            // If the user's avatar was the only entry, nothing is left and
                            // headUrls becomes null instead of "".
                            dynamic.headUrls = null
                        }
                    } else {}
                }
                // The view is told to refresh only after the request succeeds, so a failed like
                // changes nothing locally.
                getView()?.goodSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 上传累计的点赞数
     * @param dynamic
     * @param parseCount
     */
    override fun upInfinityGood(dynamic: Dynamic?, parseCount: Long) {
        // Returns when either the dynamic or its societyId is null. A count of zero or less sends
        // nothing.
        val societyId = dynamic?.societyId ?: return
        if(parseCount>0){
        addSubscrib(mCircleMode.upInfinityGoodSum(societyId, parseCount, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Once the server accepts the batch, the accumulated count is cleared. On failure
                // it is kept, so a later call can send it again.
                dynamic.infinityGoodSum = 0L
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))}
    }

    /**
     * 删除留言
     * @param commend
     * @param commends
     */
    override fun deleteLeaveMsg(commend: LessonComment?, commends: MutableList<LessonComment>?) {
        // A message without an id cannot be deleted, so the user is asked to refresh instead.
        if (commend == null || commend.id == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }
        getView()?.showLoading()
        // The same model call deletes replies in deleteReply with "2" and a reply id. Here it is
        // called with "1" and a null reply id to remove a whole message.
        addSubscrib(mTeacherModle.deleteLeaveMsg("1", commend.id, null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                // The message is removed from the caller's list only after the server confirms. A
                // null list skips the removal, but the view is still notified.
                commends?.remove(commend)
                getView()?.notifyDynamicData()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 回复留言
     * @param lecturerId
     * @param commentId
     * @param replyText
     * @param replyUserId
     * @param replyId
     * @param commentds
     */
    override fun addLectureReply(lecturerId: String?, commentId: String?, replyText: String?, replyUserId: String?, replyId: String?, commentds: List<LessonComment>?) {
        if (lecturerId == null || commentId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }
        // TextUtils.isEmpty returns true for null as well as "", so by the !! below replyText is
        // known to be non-null.
        if (TextUtils.isEmpty(replyText)) {
            ToastUtil.showToast("请输入您要回复的内容")
            return
        }
        getView()?.showLoading()
        addSubscrib(mTeacherModle.addLectureReply(lecturerId, commentId, replyText!!, replyUserId, replyId, object : SubscribCallback<CommentReply>() {
            override fun onSuccess(response: BaseResponse<CommentReply>, data: CommentReply?) {
                // When a reply object comes back, loading stays visible and addReply hides it
                // after the local list is updated. A null body hides it here and asks the user to
                // refresh.
                if (data != null) {
                    addReply(commentId, data, commentds)
                } else {
                    getView()?.hideLoading()
                    ToastUtil.showToast("添加成功，请刷新")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 在本地添加回复，同步数据源
     * @param commendId
     * @param data
     * @param commentds
     */
    private fun addReply(commendId: String?, data: CommentReply, commentds: List<LessonComment>?) {
        // This path must hide the loading that addLectureReply left showing, because no Rx chain
        // will run to do it.
        if (commentds == null || commentds.isEmpty()) {getView()?.hideLoading();return}
        addSubscrib(Flowable.just(commentds).observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (i in it) {
                        // The loop does not break, so the reply is added to every comment whose id
                        // matches.
                        if (i.id == commendId) {
                            if (i.commentReplyList == null) {
                                // A comment with no replies yet gets a new list so the reply can
                                // be inserted.
                                i.commentReplyList = ArrayList()
                            }
                            // The reply count is stored as a String. "4" becomes "5", and text
                            // that cannot be parsed is left unchanged because the exception is
                            // swallowed.
                            try{i.commentReplyListCount = (i.commentReplyListCount.toInt() + 1).toString()}catch (e:Exception){}
                            data.canDel = "1"
                            // The reply is marked as deletable and inserted at index 0, so the
                            // newest reply is shown first.
                            i.commentReplyList!!.add(0, data)
                        }
                    }
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.hideLoading()
                    ToastUtil.showToast("回复成功")
                    getView()?.notifyDynamicData()
                }, { getView()?.hideLoading();ToastUtil.showToast(it.message ?: "回复失败!")}))

    }

    /**
     * 点赞或取消点赞
     * @param item
     * @param commends
     */
    override fun goodsOrCancel(item: LessonComment, commends: List<LessonComment>?) {
        // Type "1" is sent to praise a comment that is currently unpraised, and "2" is sent for
        // any other state.
        val type = if (item.isPraise == Constants.LESSON_COMMENT_UNPRAISE) "1" else "2"
        addSubscrib(mTeacherModle.goodsOrCancel(type, item.id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Local state changes only after the server confirms; a failure just shows a
                // toast.
                changeLocalGood(item, commends)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))

    }

    /**
     * 在本地改变赞的状态
     * @param coment 响应对象
     */
    private fun changeLocalGood(coment: LessonComment, commends: List<LessonComment>?) {
        // With no list to update, the request has still succeeded, but the view is not notified.
        if (commends == null || commends.isEmpty()) {return}
        addSubscrib(Flowable.just(commends).observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (i in it) {
                        if (i.id == coment.id) {
                            // This mirrors the type chosen in goodsOrCancel. An unpraised comment
                            // becomes praised with praise + 1, and any other state becomes
                            // unpraised with praise − 1.
                            if (i.isPraise == Constants.LESSON_COMMENT_UNPRAISE) {
                                i.isPraise = Constants.LESSON_COMMENT_PRAISEED
                                i.praise = i.praise + 1
                            } else {
                                i.isPraise = Constants.LESSON_COMMENT_UNPRAISE
                                i.praise = i.praise - 1
                            }
                        }
                    }
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe( { getView()?.notifyDynamicData() }, { ToastUtil.showToast(it.message ?: "操作失败!") }))
    }

    /**
     * 删除回复
     * @param commentId
     * @param replyId
     * @param commends
     */
    override fun deleteReply(commentId: String?, replyId: String?, commends: MutableList<LessonComment>?) {
        if (commentId == null || replyId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }
        getView()?.showLoading()
        addSubscrib(mTeacherModle.deleteLeaveMsg("2", commentId, replyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Loading stays visible on success and is hidden by removeReply once the local
                // list is updated.
                removeReply(commentId, replyId, commends)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 在本地移除回复，同步数据源
     */
    private fun removeReply(commendId: String?, replyId: String?, commends: MutableList<LessonComment>?) {
        // Hides the loading that deleteReply left showing when there is no list to edit.
        if (commends == null || commends.isEmpty()) {getView()?.hideLoading();return}
        addSubscrib(Flowable.just(commends).observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (i in it) {
                        // Only the first comment with a matching id is searched, and the outer
                        // break ends the loop after it.
                        if (i.id == commendId) {
                            i.commentReplyList?.let {
                                for (item in it) {
                                    // Only the first reply with a matching id is removed, and its
                                    // count is lowered by one, for example "5" to "4". The inner
                                    // break stops iterating right after the removal.
                                    if (item.id == replyId) {
                                        it.remove(item)
                                        try{i.commentReplyListCount = (i.commentReplyListCount.toInt() - 1).toString()}catch (e:Exception){}
                                        break
                                    }
                                }
                            }
                            break
                        }
                    }
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    getView()?.hideLoading()
                    ToastUtil.showToast("删除成功")
                    getView()?.notifyDynamicData()
                }, { getView()?.hideLoading() ;ToastUtil.showToast(it.message ?: "删除失败!") }))
    }

    /**
     * 留言
     * @param lectureId
     * @param text
     */
    override fun leaveMsg(lectureId: String?, text: String?) {
        if (lectureId == null) {
            ToastUtil.showToast("数据异常，留言失败!")
            return
        }
        // An empty or null message shows a prompt and sends nothing, which also guarantees text is
        // non-null for the !! below.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入留言内容")
            return
        }
        getView()?.showLoading()
        addSubscrib(mTeacherModle.leaveLectureMsg(lectureId, text!!, object : SubscribCallback<LessonComment>() {
            override fun onSuccess(response: BaseResponse<LessonComment>, data: LessonComment?) {
                getView()?.hideLoading()
                // The view receives the new comment, possibly null, and handles adding it itself;
                // the presenter does not edit any list here.
                getView()?.leaveMsgSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 删除评论
     * @param dynamic
     * @param comment
     */
    override fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?) {
        // The presenter does not send a request here; it only mirrors a comment deletion in the
        // caller's list of dynamics.
        if(dynamic == null || dynamic.isEmpty()){return}
        if(comment == null){return}
        addSubscrib(Flowable.just(dynamic).observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (i in it) {
                        // The dynamic is found by matching its societyId to the comment's
                        // dynamicId, and only the first such dynamic is searched.
                        if (i.societyId == comment.dynamicId) {
                            i.commentList?.apply{
                                for (j in this) {
                                    // Only the first comment with the same commentId is removed.
                                    // Breaking right away stops the loop from going on over the
                                    // list it just changed.
                                    if (j.commentId == comment.commentId) {
                                        this.remove(j)
                                        break
                                    }
                                }
                            }
                            break
                        }
                    }
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    getView()?.notifyDynamicData()
                }, {}))
    }

}
