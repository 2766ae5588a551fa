/*
 * Shows a course summary as a bottom dialog whose single RecyclerView lists course info, the
 * lesson list, learner shares and paged comments. It serves as the view for CourseDetailPresenter:
 * onCreate starts every request, and each init callback fills one of four row objects in place,
 * then refreshes the adapter. Clicks from the row binders come back here as callbacks; these open
 * dialogs or activities and call presenter methods whose success callbacks patch the rows. Pulling
 * up loads further comment pages through RefreshManager, and dismiss detaches the view from the
 * presenter.
 */
package com.ixvetor.jstudy.popwindow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.commentdetail.coursecomment.CourseCommentDetailActivity
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.activity.study.course.CourseDetailContract
import com.ixvetor.jstudy.activity.study.course.CourseDetailPresenter
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailCommentBinder
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailInfoBinder
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailItemBinder
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailLearnShareBinder
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.course.CourseItem
import com.ixvetor.jstudy.bean.course.CourseLearnShare
import com.ixvetor.jstudy.bean.study.CourseSimpleDetail
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.util.DisplayUtil
import com.mm.http.MedalList
import com.zy.mentor.dialog.AsMasterApplyDialog

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Both ids are passed unchanged to every presenter request. mCourseId also keys comment, share and
 * lesson lookups, so a null id reaches the presenter as null.
 */
class LessonCourseBriefPop(context: Context, val mCourseId: String?, val mPackageId: String?) : BaseDialog(context, R.style.dialog), CourseDetailContract.View, CourseDetailItemBinder.CourseItemClick, CourseDetailCommentBinder.CourseCommentCallback, CourseDetailLearnShareBinder.LearnShareCallback {

    /**
     * Backing list handed to the adapter. It holds the four row objects below in the order info,
     * lessons, shares, comments, and the same instances are mutated, so notifyDataSetChanged is
     * enough to redraw them.
     */
    private val mCourseData = mutableListOf<Any>()
    /**
     * These four rows are created once and never replaced. Callbacks copy server data into them,
     * so the references already in mCourseData stay valid.
     */
    private val mCourseItem1 = CourseSimpleDetail()
    private val mCourseItem2 = CourseItem()
    private val mCourseItem3 = CourseAppariseDetail()
    private val mCourseItem4 = CourseLearnShare()

    private var mPullLayout: PullLayout? = null
    /**
     * Tracks the comment page number and whether the current load is a refresh or an append.
     * initCourseComment reads it to decide whether to replace or extend the comment list.
     */
    private val mRefreshManager = RefreshManager()
    private var mAdapter: MultiTypeAdapter? = null

    private var mCourseCommentBinder: CourseDetailCommentBinder? = null
    private var mCourseDetailBinder: CourseDetailInfoBinder? = null
    private var mCourseLearnShareBinder: CourseDetailLearnShareBinder? = null

    private var mScreenHeight: Int = 0

    private var mPresenter: CourseDetailPresenter? = null

    /**
     * Keeps the raw course detail. lookDetail and lookOtherComment send its title to the comment
     * detail screen; it stays null until initCourseDetail runs.
     */
    private var mCourseInfo: CourseSimpleDetail? = null

    //能否查看详情（能否进入课程）
    private var mCanCheckDetail = false

    /**
     * Builds the window, adapter and binders first and attaches the presenter last, so every async
     * result finds the rows and adapter ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_lesson_course_brief)

        val window = this.window
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Integer math multiplies before it divides, so the fraction is not truncated to zero. For
        // a 1334 px display: 1334 * 506 / 667 = 1012 px tall, anchored to the bottom.
        attributes?.height = DisplayUtil.getDisplayHeight(context) * 506 / 667
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes

        val rvCourseBrief = findViewById<RecyclerView>(R.id.rv_course_brief)
        rvCourseBrief.layoutManager = LinearLayoutManager(context)

        mPullLayout = findViewById<PullLayout>(R.id.pull_detail_sp)
        mAdapter = MultiTypeAdapter()

        mCourseDetailBinder = CourseDetailInfoBinder()
        val courseDetailItemBinder = CourseDetailItemBinder()
        mCourseCommentBinder = CourseDetailCommentBinder()
        mCourseLearnShareBinder = CourseDetailLearnShareBinder(context)
        mCourseLearnShareBinder?.setLearnListener(this)
        courseDetailItemBinder.setOnCourseItemClickListener(this)
        mCourseCommentBinder?.setCourseCommentListener(this)

        // Each row type maps to exactly one binder. The !! calls rely on the binders being
        // assigned just above.
        mAdapter?.register(CourseSimpleDetail::class.java, mCourseDetailBinder!!)
        mAdapter?.register(CourseItem::class.java, courseDetailItemBinder)
        mAdapter?.register(CourseAppariseDetail::class.java, mCourseCommentBinder!!)
        mAdapter?.register(CourseLearnShare::class.java, mCourseLearnShareBinder!!)

        // Info, lessons, shares, comments: shares come before comments even though the fields are
        // numbered the other way. showItemByTabIndex rebuilds the same order.
        mCourseData.add(mCourseItem1)
        mCourseData.add(mCourseItem2)
        mCourseData.add(mCourseItem4)
        mCourseData.add(mCourseItem3)

        mAdapter?.items = mCourseData
        mPullLayout?.setMode(PtrFrameLayout.Mode.LOAD_MORE)
        mPullLayout?.setPtrHandler(PullHandler())
        rvCourseBrief.adapter = mAdapter

        mScreenHeight = DisplayUtil.getDisplayHeight(context)
        findViewById<ImageView>(R.id.iv_course_close).setOnClickListener { dismiss() }
        mPresenter = CourseDetailPresenter()
        mPresenter?.attachView(this)
        // These five requests are independent and may finish in any order. Each callback updates
        // only its own row. The comment request starts from RefreshManager's initial startNum.
        mPresenter?.getCourseDetail(mCourseId, mPackageId, true)
        mPresenter?.getLearnShareList(mCourseId, 0, 1)
        mPresenter?.getCourseList(mCourseId)
        mPresenter?.getMedalUsersInfo(mCourseId)
        mPresenter?.getCourseApprDetail(mCourseId, mRefreshManager.startNum)
    }

    /**
     * Copies fields into the existing mCourseItem1 instead of storing courseInfo as the row,
     * because the adapter holds mCourseItem1. The lecturer request is chained here because its id
     * is only known from the detail.
     */
    override fun initCourseDetail(courseInfo: CourseSimpleDetail?) {
        mCourseInfo = courseInfo
        mCourseLearnShareBinder?.setCourseName(mCourseId)
        mCourseLearnShareBinder?.setCourseName(courseInfo?.title)
        mPresenter?.getLectureInfo(courseInfo?.lecturerId)
        mCourseItem1.graphicIntroduction = courseInfo?.graphicIntroduction
        mCourseItem1.comperScore = courseInfo?.comperScore
        // A missing completion count becomes 0 rather than null.
        mCourseItem1.courseCompletePerson = courseInfo?.courseCompletePerson ?: 0
        mCourseItem1.createTime = courseInfo?.createTime
        mCourseItem1.title = courseInfo?.title
        mCourseItem1.tr = courseInfo?.tr
        mCourseItem1.synopsis = courseInfo?.synopsis
        mCourseItem1.typeName = courseInfo?.typeName
        showItemByTabIndex()

        // The rows are refreshed even when courseInfo is null. Only the access flag needs real
        // data, so mCanCheckDetail then stays false.
        if (courseInfo == null) {
            return
        }
        val payFlag = courseInfo.payFlag
        val toView = courseInfo.toView
        // Access is granted when payFlag is absent or 0, or when toView is "2". For example,
        // payFlag 1 with toView "2" is allowed, and payFlag 1 with toView "1" stays locked.
        if (payFlag == null || payFlag.toInt() == 0) {
            mCanCheckDetail = true
        } else if (toView == "2") {
            mCanCheckDetail = true
        }
    }

    /**
     * Updates the info row through its binder, not through mCourseItem1. A lecturer without a name
     * leaves the display unchanged.
     */
    override fun initLectureInfo(lecturerInfo: Lecturer?) {
        if (lecturerInfo?.lecturerName != null) {
            mCourseDetailBinder?.setLectureInfo(lecturerInfo)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The lesson list and medal info share the mCourseItem2 row. Either callback may arrive first,
     * and each one redraws.
     */
    override fun initCourseList(data: List<LessonInfo>?) {
        mCourseItem2.courses = data
        showItemByTabIndex()
    }

    override fun initGetMedalUserInfo(medalInfo: MedalList?) {
        mCourseItem2.medalInfo = medalInfo
        showItemByTabIndex()
    }

    /**
     * pageLoaded is called before the null check, so the page state advances even when the
     * response is empty.
     */
    override fun initCourseComment(data: CourseAppariseDetail?) {
        mRefreshManager.pageLoaded()
        if (data == null) {
            return
        }
        mCourseItem3.totalCount = data.totalCount
        mCourseItem3.currCount = data.currCount
        // The course info on the comment row is taken only from the first response that carries
        // it; later pages cannot overwrite it.
        if (mCourseItem3.courseInfo == null && data.courseInfo != null) {
            mCourseItem3.courseInfo = data.courseInfo
        }
        // A refresh replaces the list, which may become null. A load-more appends, creating the
        // list on first use. Empty pages append nothing but still redraw.
        if (mRefreshManager.isRefresh) {
            mCourseItem3.list = data.list
        } else {
            if (mCourseItem3.list == null) {
                mCourseItem3.list = ArrayList<LessonComment>()
            }
            if (data.list != null && !data.list!!.isEmpty()) {
                mCourseItem3.list.addAll(data.list)
            }
        }
        showItemByTabIndex()
    }

    override fun initLearnShareList(data: List<Dynamic>?, shareCount: Int) {

        // A null or empty response leaves any shares already shown untouched and skips the redraw.
        if (data == null || data.isEmpty()) {
            return
        }
        mCourseItem4.shareList = data
        mCourseItem4.shareCount = shareCount
        showItemByTabIndex()
    }

    override fun refreshComplete() {
        mPullLayout?.refreshComplete()
    }

    /**
     * lookDetail and lookOtherComment send the same three extras: the comment, the course title
     * (null before initCourseDetail) and the course id.
     */
    override fun lookDetail(data: LessonComment) {
        val intent = Intent(context, CourseCommentDetailActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("title", mCourseInfo?.title)
        intent.putExtra("courseId",mCourseId)
        context.startActivity(intent)
    }

    override fun lookOtherComment(data: LessonComment) {
        val intent = Intent(context, CourseCommentDetailActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("title", mCourseInfo?.title)
        intent.putExtra("courseId",mCourseId)
        context.startActivity(intent)
    }

    override fun deleteMsg(data: LessonComment) {
        ScoreActivity.changeScoreInfo(context, data,mCourseId)
    }

    private var mDeleteDialog: CourseCommentDeleteDialog? = null
    private var mLessonComment: LessonComment? = null
    private var mReply: CommentReply? = null
    private var mCommentDialog: CommentDialog? = null

    /**
     * Stores the comment and reply so deleteReplySuc can update them after the server confirms.
     * The dialog is reused, and its listener is replaced on every call so it deletes the current
     * pair.
     */
    override fun deleteReply(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mReply = reply
        if (mDeleteDialog == null) {
            mDeleteDialog = CourseCommentDeleteDialog(context)
        }
        mDeleteDialog?.setDeleteListener(
            object : CourseCommentDeleteDialog.DeleteCallback {
                override fun deleteReply() {
                    mPresenter?.deleteRply("2", data.id, reply.id)

                }
            })
        if (mDeleteDialog?.isShowing == false) {
            mDeleteDialog?.show()
        }
    }

    /**
     * Only mLessonComment is stored. addAnswerSuc uses its id to find where the new reply goes,
     * even when the answer targets a nested reply.
     */
    override fun answerMsg(data: LessonComment, reply: CommentReply?) {
        //回复一个回复时用该回复的用户ID和回复ID，否则用评论者的ID和评论ID
        mLessonComment = data
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(context)
        }
        mCommentDialog?.setInputListener(
            object : CommentDialog.InputListener {
                override fun over(text: String) {
                    mPresenter?.addAnswer(
                        data.lessonId,
                        data.lecturerId,
                        data.id,
                        text,
                        reply?.commentUserId ?: data.userId,
                        reply?.id ?: data.id)
                }
            })
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
        }
    }

    /**
     * Removes mReply by equality, then lowers the count kept as a string, so "3" becomes "2". A
     * count that fails to parse is left as it was, and the list is still redrawn.
     */
    override fun deleteReplySuc() {
        val replyList = mLessonComment?.commentReplyList
        if (mReply != null && replyList != null && replyList.contains(mReply)) {
            replyList.remove(mReply)
        }
        if (mLessonComment != null) {
            try {
                val replyCount = mLessonComment?.commentReplyListCount
                val parseInt = Integer.parseInt(replyCount)
                mLessonComment?.commentReplyListCount = (parseInt - 1).toString()
            } catch (e: Exception) {
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Finds the comment whose id matches mLessonComment. It raises its string count ("3" to "4",
     * skipped if not numeric) and puts the reply first in its list. If the comment row has no
     * list, the method returns before redrawing.
     */
    override fun addAnswerSuc(reply: CommentReply?) {
        if (reply == null) {
            return
        }
        for (`object` in mCourseData) {
            if (`object` is CourseAppariseDetail) {
                val commentList = `object`.list ?: return
                for (comment in commentList) {
                    val id = comment.id
                    if (id == mLessonComment?.id) {
                        var commentReplyList = comment.commentReplyList
                        if (commentReplyList == null) {
                            commentReplyList = ArrayList<CommentReply>()
                            comment.commentReplyList = commentReplyList
                        }
                        try {
                            val replyCount = comment.commentReplyListCount
                            comment.commentReplyListCount = (Integer.parseInt(replyCount) + 1).toString()
                        } catch (e: Exception) {
                        }

                        commentReplyList.add(0, reply)
                        // Leaves only the inner comment loop; the outer loop goes on over the
                        // remaining rows.
                        break
                    }
                }
            }
        }

        mAdapter?.notifyDataSetChanged()
    }

    override fun initCollectStatus() {
    }

    //<editor-fold desc="LearnShare">

    private var mLearnShareDialog: ShareDialog? = null
    private var mDeleteLearnShareDialog: AsMasterApplyDialog? = null
    /**
     * The share dialog is reused, and its texts, URL and listener are reset on each call for the
     * given item. The URL is built from BASE_URL by replacing its "hyzxapi/" segment with the
     * share page path, then appending societyId, unitId and userId.
     */
    override fun onShare(data: Dynamic) {
        if (mLearnShareDialog == null) {
            mLearnShareDialog = ShareDialog(context)
        }
        val userInfo = UserContext.getUser()
        val url = (Constants.BASE_URL.replace("hyzxapi/", "bonusMall/SquareShare.html?societyId=")
                + data.societyId + "&unitId=" + AppSetting.getInst().unitId + "&userId=" + userInfo?.userId)

        mLearnShareDialog?.setWxShareTitle("星云尽学推荐")
        mLearnShareDialog?.setWxShareDesc(
            "@" + userInfo?.userName + "在尽学发布了一条超赞的动态,快点来看!")
        mLearnShareDialog?.setWxShareUrl(
            url)
        mLearnShareDialog?.setShareListener(object : ShareDialog.ShareCallback {
            // Both share targets raise shareNum locally and redraw before the presenter call, so
            // the counter changes without waiting for the server.
            override fun shareToSesion() {
                data.shareNum = data.shareNum + 1
                mAdapter?.notifyDataSetChanged()
                mPresenter?.dynamicShare(data)

            }

            override fun shareToTimeLine() {
                data.shareNum = data.shareNum + 1
                mAdapter?.notifyDataSetChanged()
                mPresenter?.dynamicShare(data)
            }
        })
        if (!mLearnShareDialog!!.isShowing) {
            mLearnShareDialog?.show()
        }
    }

    /**
     * The confirm dialog is reused, and its callback is rebound to the current item. Text is set
     * after showDialog on each call.
     */
    override fun onDelete(data: Dynamic) {
        if (mDeleteLearnShareDialog == null) {
            mDeleteLearnShareDialog = AsMasterApplyDialog(context)
        }
        mDeleteLearnShareDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                mPresenter?.deleteDynamic(data)
            }
        })
        mDeleteLearnShareDialog?.showDialog()
        mDeleteLearnShareDialog?.setRightBtnText("立即删除")
        mDeleteLearnShareDialog?.setMessageNote("是否删除该条531分享")
    }

    /**
     * Empties the shown share list in place rather than requesting it again.
     */
    override fun deleteDynamicSuccess(dynamic: Dynamic) {
        val shareList = mCourseItem4.shareList
        shareList?.clear()
        mAdapter?.notifyDataSetChanged()
    }

    override fun onGoodUp(data: Dynamic) {
        mPresenter?.goodDynamic(data)
    }

    override fun goodSuccess(dynamic: Dynamic) {
        mAdapter?.notifyDataSetChanged()
    }

    //</editor-fold>

    override fun onCourseItemClick(data: LessonInfo) {
        // A locked course still opens lessons whose pay is "0". Any other value shows a toast and
        // stops.
        if (!mCanCheckDetail) {
            if (data.pay != "0") {
                ToastUtil.showToast("请先购买课程")
                return
            }
        }

        // The dialog is closed before navigation, which also detaches the presenter. Type 5 opens
        // a web page and reports progress. Other types close any open LessonDetailActivity first,
        // so only one instance stays on the stack.
        dismiss()
        val lessonType = data.lessonType
        if (lessonType != 5) {
            StackActivitys.getInstance().finishActivity(LessonDetailActivity::class.java)
            LessonDetailActivity.startThisActivity(context, data.id)
        } else {
            LBWebActivity.startThisActivity(context, data.lessonPath, data.title)
            mPresenter?.recordLessonTr(data.id)
            mPresenter?.completeStudy(data.id)
        }
    }

    /**
     * The list is rebuilt only if its size was changed from four. Otherwise it is left as it is,
     * and the adapter is always notified so mutated rows redraw.
     */
    private fun showItemByTabIndex() {
        if (mCourseData.size != 4) {
            mCourseData.clear()
            mCourseData.add(mCourseItem1)
            mCourseData.add(mCourseItem2)
            mCourseData.add(mCourseItem4)
            mCourseData.add(mCourseItem3)
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The layout is set to LOAD_MORE mode in onCreate, so pull-to-refresh is left empty and only
     * paging of comments is handled.
     */
    inner class PullHandler : PtrDefaultHandlerWithLoadMore() {

        override fun onRefreshBegin(frame: PtrFrameLayout?) {

        }

        /**
         * Advance the comment page, then request it. Because this is not a refresh,
         * initCourseComment appends the result. If the previous load-more did not return, the
         * same page is asked for again.
         */
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadNextPage()
            mPresenter?.getCourseApprDetail(mCourseId, mRefreshManager.startNum)

        }
    }

    /**
     * Detaches the view from the presenter before the window closes.
     */
    override fun dismiss() {
        mPresenter?.dettachView()
        super.dismiss()
    }

    override fun showLoading(msg: String?) {

    }

    override fun hideLoading() {

    }

}
