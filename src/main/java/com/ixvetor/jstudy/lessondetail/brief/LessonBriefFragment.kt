/*
 * Shows a lesson's brief page: one of two header views above a paged comment list, both driven by
 * lesson data that arrives as events on LiveEventBus. Each "lesson_brief_info" event stores the
 * lesson, updates the header, asks the presenter for related data and reloads the first page of
 * comments. Presenter results come back through the contract's init and success callbacks, which
 * update the header or the adapter. Comment actions first store the target comment (and the reply,
 * where there is one) in fields, then open a dialog whose listener calls the presenter. The
 * success callback then edits whatever those fields hold, so the fields must be set before each
 * request.
 */
package com.ixvetor.jstudy.lessondetail.brief

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.adapter.learnbar.LBCommentAdapter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.popwindow.LessonCourseBriefPop
import com.ixvetor.jstudy.popwindow.LessonCourseChoosePop
import com.ixvetor.jstudy.view.lesson.LessonBriefGrowsHeaderView
import com.ixvetor.jstudy.view.lesson.LessonBriefHeaderView
import kotlinx.android.synthetic.main.fragment_lesson_brief.*

class LessonBriefFragment: MvpFragment<LessonBriefPresenter>(), LessonBriefContract.View,
    XRecyclerView.LoadingListener,
    LessonBriefHeaderView.LessonBriefHeaderCallback, LBCommentAdapter.CommentCallback,
    LessonBriefGrowsHeaderView.LessonBriefCallback {

    // onViewCreated can run again for the same fragment instance; this flag lets the headers,
    // adapter and event observers be set up only on the first call.
    private var mIsFirstIn = true

    private var mNormalHeaderView: LessonBriefHeaderView? = null

    private var mGrowsHeaderView: LessonBriefGrowsHeaderView? = null

    private var mAdapter: LBCommentAdapter? = null

    // Vertical offset from the "lesson_indicator_height" event, passed to showCoursePop; it stays
    // 0 until that event arrives.
    private var mIndicatorTop = 0

    // Set only from lists with two or more items. courseChoose returns early while this is null or
    // empty.
    private var mCourseData: List<LessonInfo>? = null

    private var mCourseChoosePop: LessonCourseChoosePop? = null

    private val mRefreshManager = RefreshManager()

    private var mLessonInfo: LessonInfo? = null

    private var mCommentReply: CommentReply? = null

    private var mLessonComment: LessonComment? = null

    // Mark sent with every getCourseComment request; it starts at "1" and is replaced by
    // changeCommendMark or onChangeMark.
    private var mMark = "1"

    private var mDeleteDialog: CourseCommentDeleteDialog? = null

    private var mCommentDialog: CommentDialog? = null

    private var mBriefPop: LessonCourseBriefPop? = null

    // Read from the arguments and passed only to the brief pop, which is created in showBrief.
    private var mPackageId: String? = null

    override fun getLayoutId(): Int
        = R.layout.fragment_lesson_brief

    override fun createPresenter(): LessonBriefPresenter? {
        return LessonBriefPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!mIsFirstIn)
            return
        mIsFirstIn = false

        // Nullable Boolean read from the arguments; the `== true` checks below mean that missing
        // arguments select the normal header.
        val isGrows = arguments?.getBoolean("isGrows", false)
        mPackageId = arguments?.getString("packageId")

        rv_lesson.layoutManager = LinearLayoutManager(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only one of the two headers is created; the other stays null, so the ?. calls on it
        // elsewhere do nothing. Callers can therefore address both headers without checking the
        // mode.
        if (isGrows == true) {
            mGrowsHeaderView = LessonBriefGrowsHeaderView(context)
            mGrowsHeaderView?.setBriefListener(this)
            mGrowsHeaderView?.layoutParams = params
            rv_lesson.addHeaderView(mGrowsHeaderView)
        }else {
            mNormalHeaderView = LessonBriefHeaderView(context)
            mNormalHeaderView?.setBriefListener(this)
            mNormalHeaderView?.layoutParams = params
            rv_lesson.addHeaderView(mNormalHeaderView)
        }


        // context!! throws if the fragment is not attached; the same holds for every other
        // context!! below.
        mAdapter = LBCommentAdapter(context!!)
        mAdapter?.setCommentListener(this)
        rv_lesson.adapter = mAdapter

        // Pull-to-refresh is off, so onRefresh is never needed. Only onLoadMore pages the list,
        // and first pages are requested from the event and mark handlers.
        rv_lesson.setPullRefreshEnabled(false)
        rv_lesson.setLoadingMoreEnabled(true)
        rv_lesson.setLoadingListener(this)

        // Observed with this fragment as the lifecycle owner, so delivery follows the fragment's
        // lifecycle. Every new lesson resets the comment paging and reloads page one.
        LiveEventBus.get().with("lesson_brief_info", LessonInfo::class.java)
            .observe(this, object : Observer<LessonInfo>{
                override fun onChanged(t: LessonInfo?) {
                    mLessonInfo = t

                    mNormalHeaderView?.setCommentCount(t?.commenCount ?: 0)
                    mNormalHeaderView?.initStartExamBtn(t)

                    // Type 4 lessons show a long image in the header; for other types the normal
                    // header removes any image left from the previous lesson.
                    if (t?.lessonType == 4)
                        loadLongImage(t.lessonPath)
                    else
                        mNormalHeaderView?.removeLongImage()

                    // A type 4 lesson with a null examType is marked complete as soon as it is
                    // received. For example, lessonType 4 with examType null calls
                    // completeStudy(t.id), while lessonType 4 with any examType does not.
                    if (t?.lessonType == 4 && t.examType == null) {
                        presenter?.completeStudy(t.id)
                    }

                    // The grows header only needs its title and comment count. The normal header
                    // also loads the course's lesson list, the recommendations and the lecturer.
                    if (isGrows == true) {
                        mGrowsHeaderView?.initTitleView(t?.title, t?.tr ?: 0)
                        mGrowsHeaderView?.initCommentCount(t?.commenCount ?: 0)
                    }else {
                        presenter?.getPageLesson(t?.courseId)
                        presenter?.getLessonRecommend(t?.id)

                        presenter?.getLectureInfo(t?.lecturerId)
                    }

                    // refresh() comes before the request, so startNum points at the first page and
                    // initCommentData replaces the list rather than appending to it.
                    mRefreshManager.refresh()
                    presenter?.getCourseComment(t?.id, mMark, mRefreshManager.startNum)
                }
            })

        LiveEventBus.get().with("lesson_indicator_height", Int::class.java)
            .observe(this, object :Observer<Int> {
                override fun onChanged(t: Int?) {
                    mIndicatorTop = t ?: 0
                }
            })

        // A newly published comment is put at the head of the adapter without a reload. The
        // headers are redrawn from mLessonInfo's stored count, and the list scrolls to position 1,
        // just after the header view added above.
        LiveEventBus.get().with("lesson_publish_comment", LessonComment::class.java)
            .observe(this, object : Observer<LessonComment> {
                override fun onChanged(t: LessonComment?) {
                    mAdapter?.addHeadData(t)
                    mNormalHeaderView?.setCommentCount(mLessonInfo?.commenCount ?: 0)
                    mGrowsHeaderView?.initCommentCount(mLessonInfo?.commenCount ?: 0)
                    rv_lesson?.scrollToPosition(1)
                }
            })

        // A score event reloads the first page of comments for the current lesson with the current
        // mark.
        LiveEventBus.get().with("learn_lesson_score_info", Any::class.java)
            .observe(this, object :Observer<Any> {
                override fun onChanged(t: Any?) {
                    mRefreshManager.refresh()
                    presenter?.getCourseComment(mLessonInfo?.id, mMark, mRefreshManager.startNum)
                }
            })

        // When a study is completed, only the course's lesson list is requested again, so the
        // chooser can show the new state.
        LiveEventBus.get().with("lesson_study_complete", Any::class.java)
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    presenter?.getPageLesson(mLessonInfo?.courseId)
                }
            })

    }

    // Called on both headers; only the one that exists loads the image.
    private fun loadLongImage(lessonPath: String?) {
        mNormalHeaderView?.loadLongImage(lessonPath, context)
        mGrowsHeaderView?.loadLongImage(lessonPath, context)
    }

    override fun initLectureInfo(courseDetail: Lecturer?) {
        mNormalHeaderView?.initLectureInfo(courseDetail)
    }

    override fun initPageLesson(data: List<LessonInfo>?) {
        // A single-lesson course still reaches the header, but mCourseData is not set, so the
        // course chooser does not open. For example, a list of 3 is stored; a list of 1 is not.
        if (data != null && data.isNotEmpty() && data.size != 1)
            mCourseData = data
        mNormalHeaderView?.initCourseChoose(data, mLessonInfo?.id)
    }

    override fun initLessonRecommend(data: List<Course>?) {
        mNormalHeaderView?.initRecommend(data)
    }

    // pageLoaded() runs before isRefresh is checked; isRefresh then decides whether the page
    // replaces the adapter data or is appended to it.
    override fun initCommentData(data: ListResponse<LessonComment>?) {
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh)
            mAdapter?.refreshData(data?.list)
        else
            mAdapter?.loadMoreData(data?.list)
    }

    //关注
    override fun focus(details: Lecturer) {
        // The lecturer id comes from the current lesson, not from details. This does nothing
        // useful until a lesson event has arrived.
        presenter?.focusOrCancel(mLessonInfo?.lecturerId, details)
    }

    override fun focusSuccess(action: String) {
        mNormalHeaderView?.initFollowStatus()
        mNormalHeaderView?.setSubscribeCount()
    }

    //课程选择点击回调
    override fun courseChoose() {
        if (mCourseData.isNullOrEmpty())
            return
        // The pop is created once and reused. Its data and listener are set again on every open,
        // so it always reflects the latest course list.
        if (mCourseChoosePop == null)
            mCourseChoosePop = LessonCourseChoosePop(context!!)

        mCourseChoosePop?.setCourseData(mCourseData)
        mCourseChoosePop?.setCourseChooseListener(object : LessonCourseChoosePop.LectureCourseCallback{
            // Choosing a lesson marks it complete and reloads the course's lesson list, the same
            // steps as courseChooseLink.
            override fun lectureCallback(lessonId: String?) {
                presenter?.completeStudy(lessonId)
                presenter?.getPageLesson(mLessonInfo?.courseId)
            }
        })

        if (mCourseChoosePop?.isShowing == false){
            mCourseChoosePop?.showCoursePop(rv_lesson, mIndicatorTop)
        }
    }

    //相关推荐刷新
    override fun changeOtherRecommend() {
        presenter?.getLessonRecommend(mLessonInfo?.id)
    }

    // Same steps as onChangeMark: it stores the mark, resets paging and requests the first page,
    // so the header and the adapter change the mark the same way.
    override fun changeCommendMark(mark: String) {
        mMark = mark
        mRefreshManager.refresh()
        presenter?.getCourseComment(mLessonInfo?.id, mark, mRefreshManager.startNum)
    }

    override fun onChangeMark(mark: String) {
        mMark = mark
        mRefreshManager.refresh()
        presenter?.getCourseComment(mLessonInfo?.id, mark, mRefreshManager.startNum)
    }

    // The comment and reply are kept for replyCommentSuccess, which reads the reply's author when
    // backId is non-null. The shared dialog gets a new listener on each open, so the text goes to
    // the latest target.
    override fun onReplyAdd(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mCommentReply = reply
        if (mCommentDialog == null)
            mCommentDialog = CommentDialog(context!!)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener{
            override fun over(text: String) {
                presenter?.replyComment(mLessonInfo?.id, data.id, text,
                    reply.id, reply.commentUserId)
            }
        })
        if (mCommentDialog?.isShowing == false)
            mCommentDialog?.show()
    }

    override fun onReplyDelete(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mCommentReply = reply
        if (mDeleteDialog == null)
            mDeleteDialog = CourseCommentDeleteDialog(context!!)
        mDeleteDialog?.setDeleteListener(object :CourseCommentDeleteDialog.DeleteCallback{
            override fun deleteReply() {
                presenter?.deleteComment("2", data.id, reply.id)
            }
        })
        if (mDeleteDialog?.isShowing == false)
            mDeleteDialog?.show()
    }

    // mCommentReply is not cleared here. A reply to the comment itself relies on backId being
    // null, so replyCommentSuccess does not read the older reply.
    override fun onReplyComment(data: LessonComment) {
        mLessonComment = data
        if (mCommentDialog == null)
            mCommentDialog = CommentDialog(context!!)
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener{
            override fun over(text: String) {
                presenter?.replyComment(mLessonInfo?.id, data.id, text, null, null)
            }
        })
        if (mCommentDialog?.isShowing == false)
            mCommentDialog?.show()
    }

    // Builds the new reply locally instead of reloading. The reply is inserted at index 0 of the
    // stored comment's reply list, and that comment's reply count string is incremented. The
    // lesson's total count is then increased by one, even when no comment is stored.
    override fun replyCommentSuccess(replyId: String?, text: String, backId: String?) {
        var comment = mLessonComment
        if (comment != null) {
            val reply = CommentReply()
            reply.id = replyId
            val user = UserContext.getUser()
            reply.commentId = comment.id
            if (user != null) {
                reply.headUrl = user.headUrl
                reply.commentUserName = user.userName
                reply.commentUserId = user.userId
            }

            reply.replyText = text
            reply.canDel = "1"

            // The reply count is a string; for example "3" becomes "4" and null is treated as "0".
            // A value that does not parse as an Int throws, and the catch leaves the count as it
            // was.
            try {
                var replyCount = comment?.commentReplyListCount
                if (replyCount == null)
                    replyCount = "0"
                comment?.commentReplyListCount = (replyCount.toInt() + 1).toString()
            }catch (e: Exception) {

            }
            //是否是回复用户回复
            if (backId != null) {
                // The reply target is taken from the reply stored by onReplyAdd, not from the
                // arguments.
                reply.replyUserName = mCommentReply?.commentUserName
                reply.replyUserId = mCommentReply?.commentUserId
            }
            // A comment with no reply list gets a new one, attached to it so that later additions
            // and removals work on the same list.
            var commentList = comment.commentReplyList
            if (commentList == null) {
                commentList = arrayListOf()
                comment.commentReplyList = commentList
            }
            commentList.add(0, reply)
            mAdapter?.notifyDataSetChanged()
        }

        //增加回复之后需要修改留言总数
        mLessonInfo?.commenCount = (mLessonInfo?.commenCount ?: 0) + 1
        mNormalHeaderView?.setCommentCount(mLessonInfo?.commenCount ?: 0)
        mGrowsHeaderView?.initCommentCount(mLessonInfo?.commenCount ?: 0)
    }

    override fun onDeleteComment(data: LessonComment) {
        mLessonComment = data
        if (mDeleteDialog == null)
            mDeleteDialog = CourseCommentDeleteDialog(context!!)
        mDeleteDialog?.setDeleteListener(object :CourseCommentDeleteDialog.DeleteCallback{
            override fun deleteReply() {
                presenter?.deleteComment("1", data.id, null)
            }
        })
        if (mDeleteDialog?.isShowing == false)
            mDeleteDialog?.show()
    }

    // Type "1" removes from the adapter's own list the first comment whose id equals the stored
    // comment's id. Any other type removes the stored reply by id from the stored comment and
    // lowers its reply count. In both cases the total count drops by one, so a deleted comment
    // with replies counts as one.
    override fun deleteCommentSuccess(type: String) {
        if (type == "1") {//删除留言
            val datas = mAdapter?.getDatas()
            val iterator = datas?.iterator()
            while (iterator?.hasNext() == true) {
                val commend = iterator.next()
                if (commend.id == mLessonComment?.id) {
                    iterator.remove()
                    break
                }
            }

        }else {//删除回复
            val commentList = mLessonComment?.commentReplyList
            val iterator = commentList?.iterator()
            while (iterator?.hasNext() == true) {
                val reply = iterator.next()
                if (reply.id == mCommentReply?.id){
                    iterator.remove()
                    break
                }
            }
            //需要修改回复展示的数量
            val replyCount = mLessonComment?.commentReplyListCount ?: "0"
            mLessonComment?.commentReplyListCount = (replyCount.toInt() - 1).toString()
        }
        mAdapter?.notifyDataSetChanged()

        //删除回复或者留言后需要修改留言总数
        mLessonInfo?.commenCount = (mLessonInfo?.commenCount ?: 0) - 1
        mNormalHeaderView?.setCommentCount(mLessonInfo?.commenCount ?: 0)
        mGrowsHeaderView?.initCommentCount(mLessonInfo?.commenCount ?: 0)
    }

    // The fetched replies are appended to the stored comment's existing list, and the comment is
    // marked open. Nothing changes when the stored comment has no reply list.
    override fun showOtherReply(data: List<CommentReply>?) {
        if (data != null) {
            mLessonComment?.isOpen = true
            mLessonComment?.commentReplyList?.addAll(data)
            mAdapter?.notifyDataSetChanged()
        }
    }

    // The comment is stored first because showOtherReply adds the results to mLessonComment when
    // they arrive.
    override fun showMoreReply(otherCount: Int, data: LessonComment) {
        mLessonComment = data
        presenter?.showOtherReply(data.id, otherCount)
    }

    // The current isPraise value is sent so the presenter can decide whether to praise or
    // unpraise; the result comes back as lessonGoodSuccess.
    override fun onGoodup(data: LessonComment) {
        mLessonComment = data
        presenter?.lessonGoodUp(data.id, data.isPraise)
    }

    // Updates the stored comment locally. For example, openFlag "1" with praise 5 sets it to
    // praised with 6, and any other flag with 5 sets it to unpraised with 4.
    override fun lessonGoodSuccess(openFlag: String) {
        val comment = mLessonComment
        if (openFlag == "1") {
            comment?.isPraise = Constants.LESSON_COMMENT_PRAISEED
            comment?.praise = (comment?.praise ?: 0) + 1
        }else {
            comment?.isPraise = Constants.LESSON_COMMENT_UNPRAISE
            comment?.praise = (comment?.praise ?: 0) - 1
        }

        mAdapter?.notifyDataSetChanged()
    }

    // Ends the load-more indicator.
    override fun refreshComplete() {
        rv_lesson?.loadMoreComplete()
    }

    //加载更多
    override fun onLoadMore() {
        // Advances startNum before the request so the next page is fetched. If the previous
        // load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getCourseComment(mLessonInfo?.id, mMark, mRefreshManager.startNum)
    }

    override fun onRefresh() {
    }

    // Header link counterpart of the chooser pop callback: it marks the chosen lesson complete and
    // reloads the lesson list.
    override fun courseChooseLink(lessonId: String?) {
        presenter?.completeStudy(lessonId)

        presenter?.getPageLesson(mLessonInfo?.courseId)
    }

    //查看相关课程更多
    override fun allRecommend() {
        // Nothing opens until a lesson event has set mLessonInfo; the list is keyed by the current
        // lesson id.
        if (mLessonInfo != null)
            CourseListActivity.navToCourseRecommend(context!!, "相关推荐", mLessonInfo?.id)
    }

    override fun showBrief() {
        if (mLessonInfo != null) {
            // The pop is built once with the courseId current at that time; later calls reuse it
            // even after a different lesson arrives.
            if (mBriefPop == null)
                mBriefPop = LessonCourseBriefPop(context!!, mLessonInfo?.courseId, mPackageId)
            if (mBriefPop?.isShowing == false)
                mBriefPop?.show()
        }
    }

    companion object {
        /**
         * The values are stored as arguments so onViewCreated can read them under the same
         * "isGrows" and "packageId" keys.
         */
        fun getInstance(isGrows: Boolean, packageId: String?): Fragment {
            val bundle = Bundle()
            bundle.putBoolean("isGrows", isGrows)
            bundle.putString("packageId", packageId)
            val fragment = LessonBriefFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
