/*
 * Keeps the list model for a lecture's message board and keeps it in step with the server through
 * TeacherModle. mItems holds at most one hot section (LectureLeaveMsgHot), then at most one full
 * section (LectureLeaveMsgAll). getAllComment with startNum 0 rebuilds the list, and later pages
 * only grow the full section. Each write action (post, delete, reply, praise) waits for its server
 * callback before it edits mItems in place. Every such edit ends in view.initData(mItems), so the
 * view gets the same list object each time. Edits to a single comment search both sections by id,
 * so a comment found in each section is updated in both.
 */
package com.ixvetor.jstudy.fragment.study.lecture.leavemsg

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsg
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsgAll
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsgHot
import com.ixvetor.jstudy.modle.TeacherModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class LeaveMsgPresenter : BasePresenter<LeaveMsgContract.View>(), LeaveMsgContract.Presenter {

    private val mCommentModle = TeacherModle()
    /**
     * The one model passed to view.initData. It is never reassigned, only cleared or mutated, and
     * every callback in this class reads and writes it.
     */
    private var mItems = mutableListOf<Any>()
    /**
     * Page size for loading more replies. The start offset is the number of replies the comment
     * already holds locally, so 3 shown replies request up to 7 more starting at 3.
     */
    private val mReplyPageSize = 7

    /**
     * startNum 0 means a full refresh and any other value means a later page. A null lectureId
     * returns without a request and without calling refreshComplete.
     */
    override fun getAllComment(lectureId: String?, startNum: Int) {
        if (lectureId == null) {
            return
        }
        addSubscrib(mCommentModle.getLectureAllComment(lectureId, startNum, object : SubscribCallback<LectureLeaveMsg>() {
            override fun onSuccess(response: BaseResponse<LectureLeaveMsg>, data: LectureLeaveMsg?) {
                view?.refreshComplete()
                if (data != null) {
                    // For a later page only the full section grows, and the hot list and
                    // totalCount keep their first-page values. If the first page had no full
                    // section, firstOrNull gives null, the safe cast fails, and the new page is
                    // not added.
                    if (startNum != 0) {
                        mItems.firstOrNull {
                            it is LectureLeaveMsgAll
                        }.apply {
                            val newList = data.list
                            if (newList != null && newList.isNotEmpty()) {
                                ((this as? LectureLeaveMsgAll)?.list)?.addAll(newList)
                            }
                        }
                    } else {
                        // A refresh clears first, so a response with empty hot and full lists
                        // leaves mItems empty. A later failure then shows the error state instead
                        // of a toast.
                        mItems.clear()
                        // The hot section is added only when hot comments exist, and it is always
                        // added before the full section, so the order stays hot, then all.
                        data.hotList.let {
                            if (!it.isNullOrEmpty()) {
                                mItems.add(LectureLeaveMsgHot().apply {
                                    hotComment = data.hotList
                                })
                            }
                        }
                        data.list.let {
                            if (!it.isNullOrEmpty()) {
                                mItems.add(LectureLeaveMsgAll().apply {
                                    totalCount = data.totalCount
                                    list = data.list
                                })
                            }
                        }
                    }
                }
                // This also runs when data is null, which sends the current list to the view
                // unchanged.
                view?.initData(mItems)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // An empty mItems means nothing has been shown yet, so the error state replaces
                // the page. With content already loaded, the list stays and only a toast reports
                // the failure.
                if (mItems.isEmpty()) {
                    view?.showError(errorMsg)
                } else {
                    view?.refreshComplete()
                    ToastUtil.showToast(errorMsg)
                }
            }
        }))
    }

    override fun leaveMsg(lectureId: String?, text: String?) {
        // Both checks run before showLoading, so a rejected input never leaves a loading indicator
        // open.
        if (lectureId == null) {
            ToastUtil.showToast("数据异常，留言失败!")
            return
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入留言内容")
            return
        }
        view?.showLoading()
        addSubscrib(mCommentModle.leaveLectureMsg(lectureId, text!!, object : SubscribCallback<LessonComment>() {
            override fun onSuccess(response: BaseResponse<LessonComment>, data: LessonComment?) {
                view?.hideLoading()
                if (data != null) {
                    // When content exists, the new message goes to the top of the existing full
                    // section and totalCount rises by one, for example 12 to 13.
                    if (mItems.isNotEmpty()) {
                        val item = mItems.firstOrNull {
                            it is LectureLeaveMsgAll
                        }
                        if (item is LectureLeaveMsgAll) {
                            item.list?.add(0, data)
                            item.totalCount = item.totalCount + 1
                        }
                    } else {
                        // With an empty board, a new full section is created that holds only this
                        // message. Its totalCount is raised by one from its default value.
                        val item = LectureLeaveMsgAll().apply {
                            if (list == null) {
                                list = mutableListOf()
                            }
                            list.add(data)
                            totalCount = totalCount + 1
                        }
                        mItems.add((item))
                    }
                }
                // This redraws even when the server returned no comment, leaving the list as it
                // was.
                view?.initData(mItems)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteLeaveMsg(commendId: String?) {
        if (commendId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }
        view?.showLoading()
        // Type "1" with no reply id deletes a whole message. deleteReply sends "2" with both ids.
        addSubscrib(mCommentModle.deleteLeaveMsg("1", commendId, null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // hideLoading is not called here. removeMsg calls it after the local list has been
                // updated, in both its success and error paths.
                removeMsg(commendId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteReply(commentId: String?, replyId: String?) {
        if (commentId == null || replyId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }
        view?.showLoading()
        addSubscrib(mCommentModle.deleteLeaveMsg("2", commentId, replyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // As with message deletion, removeReply ends the loading state once the local edit
                // is done.
                removeReply(commentId, replyId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * replyUserId and replyId may be null and are passed to the model unchanged. Only lecturerId,
     * commentId and the text are required.
     */
    override fun addLectureReply(lecturerId: String?, commentId: String?, replyText: String?, replyUserId: String?, replyId: String?) {
        if (lecturerId == null || commentId == null) {
            ToastUtil.showToast("数据错误，请刷新后重试!")
            return
        }
        if (TextUtils.isEmpty(replyText)) {
            ToastUtil.showToast("请输入您要回复的内容")
            return
        }
        view?.showLoading()
        addSubscrib(mCommentModle.addLectureReply(lecturerId, commentId, replyText!!, replyUserId, replyId,
                object : SubscribCallback<CommentReply>() {
                    override fun onSuccess(response: BaseResponse<CommentReply>, data: CommentReply?) {
                        // When the server returns the reply, addReply inserts it locally and ends
                        // loading. Without a reply object there is nothing to insert, so loading
                        // ends here and the user is told to refresh.
                        if (data != null) {
                            addReply(commentId, data)
                        } else {
                            view?.hideLoading()
                            ToastUtil.showToast("添加成功，请刷新")
                        }
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                }

        ))
    }

    override fun queryOthersReply(item: LessonComment?) {
        if (item == null) {
            return
        }
        val id = item.id
        // The offset is the count of replies already attached, so repeated calls page forward. A
        // null list counts as 0 and starts from the beginning.
        val existCount = item.commentReplyList?.size ?: 0
        if (id == null) {
            return
        }
        addSubscrib(mCommentModle.queryOthersReply(id, existCount, mReplyPageSize, object : SubscribCallback<ListResponse<CommentReply>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<CommentReply>>, data: ListResponse<CommentReply>?) {
                // The page is appended to the very LessonComment passed in, so the change shows up
                // only if that object is the one held inside mItems.
                addOtherReply(item, data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun goodsOrCancel(item: LessonComment) {
        // The request mirrors the current local state: an unpraised comment sends a praise, and
        // any other state sends a cancel.
        val type = if (item.isPraise == Constants.LESSON_COMMENT_UNPRAISE) "1" else "2"    // 1赞 2取消
        addSubscrib(mCommentModle.goodsOrCancel(type, item.id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The local toggle runs only after the server accepts the change, so a failed
                // request leaves the praise state and count untouched.
                changeLocalGood(item)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * A LessonComment with a null reply list gets a new one before the page is appended. An empty
     * or null page returns without redrawing.
     */
    private fun addOtherReply(item: Any, data: List<CommentReply>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        if (item is LessonComment) {
            if (item.commentReplyList == null) {
                item.commentReplyList = mutableListOf()
            }
            item.commentReplyList.addAll(data)
        }
        // The whole list is redrawn because the comment was changed in place inside it.
        view?.initData(mItems)
    }

    /**
     * Any exception thrown in map goes to the error consumer, which shows its message or a fixed
     * fallback.
     */
    private fun changeLocalGood(coment: LessonComment) {
        // The mutation and initData both run on the main thread. Each
        // section is searched on its own, and only the first matching entry in each is toggled.
        addSubscrib(Flowable.just(mItems)
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<MutableList<Any>, List<Any>> {
                    for (item in it) {
                        if (item is LectureLeaveMsgHot) {
                            item.hotComment?.run {
                                for (good in this) {
                                    if (good.id == coment.id) {
                                        // The state flips and the count moves with it. For
                                        // example, an unpraised comment with 4 praises becomes
                                        // praised with 5, and a praised one with 5 drops back to
                                        // 4.
                                        if (good.isPraise == Constants.LESSON_COMMENT_UNPRAISE) {
                                            good.isPraise = Constants.LESSON_COMMENT_PRAISEED
                                            good.praise = good.praise + 1
                                        } else {
                                            good.isPraise = Constants.LESSON_COMMENT_UNPRAISE
                                            good.praise = good.praise - 1
                                        }
                                        break
                                    }
                                }
                            }
                        }
                        if (item is LectureLeaveMsgAll) {
                            // A full section whose list is null is skipped by `?: continue`
                            // instead of failing.
                            for (good in item.list ?: continue) {
                                if (good.id == coment.id) {
                                    if (good.isPraise == Constants.LESSON_COMMENT_UNPRAISE) {
                                        good. isPraise = Constants.LESSON_COMMENT_PRAISEED
                                        good.praise = good.praise + 1
                                    } else {
                                        good.isPraise = Constants.LESSON_COMMENT_UNPRAISE
                                        good.praise = good.praise - 1
                                    }
                                    break
                                }
                            }
                        }
                    }
                    it
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.initData(mItems)
                }, {
                    val errorMsg = it.message ?: "操作失败!"
                    ToastUtil.showToast(errorMsg)
                }))
    }

    /**
     * The new reply is prepended to the matching comment in each section, and
     * commentReplyListCount, a numeric string, goes up by one.
     */
    private fun addReply(commendId: String, data: CommentReply ) {
        addSubscrib(Flowable.just(mItems)
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<MutableList<Any>, List<Any>> {
                    for (item in it) {
                        if (item is LectureLeaveMsgHot) {
                            item.hotComment?.run {
                                for (good in this) {
                                    if (good.id == commendId) {
                                        // A comment without a reply list gets an empty one before
                                        // the insert, so the add below cannot hit null.
                                        if (good.commentReplyList == null) {
                                            good.commentReplyList = mutableListOf()
                                        }
                                        // For example, "3" becomes "4". A value toInt cannot parse
                                        // throws, the empty catch swallows it, and the count stays
                                        // as it was while the reply is still inserted.
                                        try {
                                            var existCount = good.commentReplyListCount.toInt()
                                            good.commentReplyListCount = (++existCount).toString()
                                        } catch (e: Exception) {
                                        }
                                        good.commentReplyList.add(0, data)
                                        break
                                    }
                                }
                            }
                        }
                        if (item is LectureLeaveMsgAll) {
                            for (good in item.list ?: continue) {
                                if (good.id == commendId) {
                                    if (good.commentReplyList == null) {
                                        good.commentReplyList = mutableListOf()
                                    }
                                    try {
                                        var existCount = good.commentReplyListCount.toInt()
                                        good.commentReplyListCount = (++existCount).toString()
                                    } catch (e: Exception) {
                                    }
                                    good.commentReplyList.add(0, data)
                                    break
                                }
                            }
                        }
                    }
                    it
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is hidden in both the success and error consumers, closing the
                    // showLoading call made in addLectureReply.
                    view?.hideLoading()
                    ToastUtil.showToast("回复成功")
                    view?.initData(mItems)
                }, {
                    view?.hideLoading()
                    val errorMsg = it.message ?: "回复失败!"
                    ToastUtil.showToast(errorMsg)
                }))
    }

    /**
     * A reply is removed from the matching comment in both sections. The string counter goes down
     * only when a reply with that id was actually found.
     */
    private fun removeReply(commendId: String, replyId: String) {
        addSubscrib(Flowable.just(mItems)
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<MutableList<Any>, List<Any>> {
                    for (item in it) {
                        if (item is LectureLeaveMsgHot) {
                            item.hotComment?.run {
                                for (good in this) {
                                    if (good.id == commendId) {
                                        // A matching comment with no reply list exits the loop
                                        // over hot comments through break, so that section has
                                        // nothing to remove.
                                        val replyItemList = good.commentReplyList ?: break
                                        val replyIterator = replyItemList.iterator()
                                        while (replyIterator.hasNext()) {
                                            val reply = replyIterator.next()
                                            if (reply.id == replyId) {
                                                // Removal goes through the iterator so the list can
                                                // shrink while it is being walked.
                                                replyIterator.remove()
                                                // For example, "2" becomes "1". An unparseable count
                                                // is left unchanged by the empty catch.
                                                try {
                                                    var existCount = good.commentReplyListCount.toInt()
                                                    good.commentReplyListCount = (--existCount).toString()
                                                } catch (e: Exception) {
                                                }
                                                break
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        }
                        if (item is LectureLeaveMsgAll) {
                            for (good in item.list ?: continue) {
                                if (good.id == commendId) {
                                    val replyItemList = good.commentReplyList ?: break
                                    val replyIterator = replyItemList.iterator()
                                    while (replyIterator.hasNext()) {
                                        val reply = replyIterator.next()
                                        if (reply.id == replyId) {
                                            replyIterator.remove()
                                            try {
                                                var existCount = good.commentReplyListCount.toInt()
                                                good.commentReplyListCount = (--existCount).toString()
                                            } catch (e: Exception) {
                                            }
                                            break
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                    it
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideLoading()
                    ToastUtil.showToast("删除成功")
                    view?.initData(mItems)
                }, {
                    view?.hideLoading()
                    val errorMsg = it.message ?: "删除失败!"
                    ToastUtil.showToast(errorMsg)
                }))
    }

    /**
     * The message is deleted from each section where it appears. A section whose list becomes
     * empty is dropped from mItems through the outer iterator, which keeps iterating mItems valid
     * while it shrinks.
     */
    private fun removeMsg(commendId: String) {
        addSubscrib(Flowable.just(mItems)
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<MutableList<Any>, List<Any>> {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item is LectureLeaveMsgHot) {
                            item.hotComment?.run {
                                // Inside run, iterator() belongs to the hot comment list, not to
                                // mItems. The outer iterator keeps the name iterator.
                                val gooditerator = iterator()
                                while (gooditerator.hasNext()){
                                    val good = gooditerator.next()
                                    if (good.id == commendId) {
                                        gooditerator.remove()
                                        // 留言删除完
                                        if (item.hotComment.isEmpty()) {
                                            // Dropping the hot section leaves the loop on the same
                                            // item. Its check against LectureLeaveMsgAll below
                                            // then fails, so nothing else happens to it.
                                            iterator.remove()
                                        }
                                        break
                                    }
                                }
                            }
                        }
                        if (item is LectureLeaveMsgAll) {
                            item.list?.run {
                                val gooditerator = iterator()
                                while (gooditerator.hasNext()){
                                    val good = gooditerator.next()
                                    if (good.id == commendId) {
                                        gooditerator.remove()
                                        // Only the full section tracks a total, for example 10
                                        // becomes 9. The hot section has no count to adjust.
                                        item.totalCount = item.totalCount - 1
                                        // 留言删除完
                                        if (item.list.isEmpty()) {
                                            // Once the full section is empty it leaves mItems, so
                                            // a later leaveMsg finds no content and creates a new
                                            // full section.
                                            iterator.remove()
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                    it
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success hides loading, shows a confirmation and sends the updated list to
                    // the view.
                    view?.hideLoading()
                    ToastUtil.showToast("删除成功")
                    view?.initData(mItems)
                }, {
                    view?.hideLoading()
                    val errorMsg = it.message ?: "删除失败!"
                    ToastUtil.showToast(errorMsg)
                }))
    }
}
