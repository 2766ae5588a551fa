/*
 * Shows a course's full list of short reviews with a rating summary header, and lets the user
 * open, reply to and delete reviews and replies. Paged data flows from the presenter into
 * initData, where the shared RefreshManager's refresh flag decides whether the adapter list is
 * replaced or appended to. Reply and delete actions first record the target review (and reply) in
 * fields, then call the presenter, whose success callbacks edit the adapter's list in place using
 * those same fields. Event-bus messages from other screens trigger a full refresh.
 */
package com.ixvetor.jstudy.activity.study.course.courseapprdetail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.commentdetail.coursecomment.CourseCommentDetailActivity
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.adapter.course.apparise.AppariseDetailAdapter
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.course.CourseApprInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.util.DisplayUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_course_appr_detail.*

class CourseApprDetailActivity : MvpActvity<CourseApprDetailPresenter>(),
    CourseApprDetailContract.View,
    OnRefreshListener,
    OnLoadMoreListener,
    AppariseDetailAdapter.AppariseCallback {

    // Owns the shown review list; the success callbacks below edit its datas directly and then
    // call notifyDataSetChanged.
    private var mAdapter: AppariseDetailAdapter? = null

    // Review last targeted by a reply or reply-delete action; the success callbacks match on it,
    // so it must be set before the presenter call they answer.
    private var mLessonComment: LessonComment? = null

    private var mCommentDialog: CommentDialog? = null

    private var mDeleteDialog: CourseCommentDeleteDialog? = null

    private var mCourseId: String? = null

    // Reply chosen in deleteReply, removed from mLessonComment's reply list once the server
    // confirms.
    private var mReply: CommentReply? = null

    // Tracks the page start offset and whether the current request is a refresh or a load-more;
    // initData and refreshComplete both branch on that flag.
    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): CourseApprDetailPresenter? {
        return CourseApprDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_appr_detail)
        mCourseId = intent.getStringExtra("id")
        val title = intent.getStringExtra("title")
        tbv_coure_appr.setTitleName(title)
        srl_course_appr_count.setOnRefreshListener(this)
        srl_course_appr_count.setOnLoadMoreListener(this)
        mAdapter = AppariseDetailAdapter(this)
        mAdapter?.setAppariseListener(this)
        rv_course_appr_count.layoutManager = LinearLayoutManager(this)
        rv_course_appr_count.adapter = mAdapter
        rv_course_appr_count.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                R.drawable.common_divider_rv10
            )
        )
        // First page is requested straight away with the manager's starting offset, before any
        // refresh or loadNextPage call.
        getPresenter()?.getCourseApprDetail(mCourseId, mRefreshManager.startNum)

        //注册删除评论成功事件
        LiveEventBus
            .get().with("score_delete_suc", Any::class.java).observe(this, Observer<Any> {
                // Observers are bound to this activity's lifecycle; all three just pull the list
                // again with the pull-to-refresh animation.
                srl_course_appr_count?.autoRefresh()
            })

        //注册删除评论成功事件
        LiveEventBus
            .get().with("score_delete_suc", LessonComment::class.java).observe(this, Observer<LessonComment> {
                // Same key as above but typed to LessonComment, so a posted review object on that
                // key also triggers a refresh.
                srl_course_appr_count?.autoRefresh()
            })


        //注册评论详情回复事件
        LiveEventBus
            .get().with("score_detail_detail_reply", Any::class.java).observe(this,  Observer<Any> {
                srl_course_appr_count?.autoRefresh()
            })
    }

    override fun initData(data: CourseAppariseDetail?) {
        // Marks the page as received before the refresh flag is read below.
        mRefreshManager.pageLoaded()
        tv_course_appr_count.text = "全部短评(${data?.totalCount ?: 0})"
        // The intent title wins; the course title from the response is only a fallback when none
        // was passed.
        if (TextUtils.isEmpty(tbv_coure_appr.titleName)) {
            tbv_coure_appr.setTitleName(data?.courseInfo?.courseTitle)
        }
        // On refresh the header summary is rebuilt and the list replaced; on load-more only the
        // new page is appended.
        if (mRefreshManager.isRefresh) {
            initAppariseInfo(data?.courseInfo)
            mAdapter?.refreshData(data?.list ?: null)
        } else {
            mAdapter?.loadMoreData(data?.list ?: null)
        }
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_course_appr_count, R.mipmap.icon_empty_bee, "暂无评论")
            pl_course_appr_count.setBackgroundColor(Color.WHITE)
            // Posted so the margin is applied after the empty view is laid out; the cast requires
            // its parent to be a CoordinatorLayout.
            pl_course_appr_count.post {
                val params: CoordinatorLayout.LayoutParams =
                    pl_course_appr_count.layoutParams as CoordinatorLayout.LayoutParams
                params.bottomMargin = DisplayUtil.dip2px(this, 260f)
                pl_course_appr_count.layoutParams = params
            }
        } else {
            pl_course_appr_count?.showContent()
        }
    }

    override fun lookOtherComment(data: LessonComment) {
        val intent = Intent(this@CourseApprDetailActivity, CourseCommentDetailActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("title", tbv_coure_appr.titleName)
        intent.putExtra("courseId", mCourseId)
        startActivity(intent)
    }

    // Appends extra replies to the review last stored in mLessonComment; null or empty input
    // changes nothing.
    override fun addOtherAnswers(answers: List<CommentReply>?) {
        if (answers == null || answers.isEmpty()) return
        else {
            mLessonComment?.commentReplyList?.addAll(answers)
            mAdapter?.notifyDataSetChanged()
        }
    }

    // Opens the same detail screen as lookOtherComment, passing the review, page title and course
    // id.
    override fun lookDetail(data: LessonComment) {
        val intent = Intent(this@CourseApprDetailActivity, CourseCommentDetailActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("title", tbv_coure_appr.titleName)
        intent.putExtra("courseId", mCourseId)
        startActivity(intent)
    }

    // Deletion of a whole review is handed to ScoreActivity; completion comes back through the
    // event-bus refresh or deleteMsgSuc.
    override fun deleteMsg(data: LessonComment) {
        ScoreActivity.changeScoreInfo(this, data, mCourseId)
    }

    override fun deleteMsgSuc() {
        // The iterator lets the matching review be removed during the walk; only the first entry
        // with mLessonComment's id is dropped.
        mAdapter?.datas?.let { list ->
            run {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val conmment = iterator.next()
                    if (conmment.id == mLessonComment?.id) {
                        iterator.remove()
                        break
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    // One dialog is reused, but its listener is replaced on each call so the captured data and
    // reply always match the latest tap.
    override fun answerMsg(data: LessonComment, reply: CommentReply?) {
        mLessonComment = data
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        mCommentDialog?.let {
            it.setInputListener(object : CommentDialog.InputListener {
                override fun over(text: String) {
                    // Replying to a reply addresses that reply's author and id; with no reply the
                    // review's author and id are used, e.g. reply null gives userId and data.id
                    // twice.
                    getPresenter()?.addAnswer(
                        data.lessonId,
                        data.lecturerId,
                        data.id,
                        text,
                        reply?.commentUserId ?: data.userId,
                        reply?.id ?: data.id
                    )
                }
            })
        }
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    // A null reply leaves the list untouched.
    override fun addAnswerSuc(reply: CommentReply?) {
        reply ?: return
        mAdapter?.datas?.let { list ->
            run {
                for (comment in list) {
                    if (comment.id != mLessonComment?.id) continue
                    // A review with no reply list gets a new one stored on it before the reply is
                    // added.
                    val replyList = comment.commentReplyList ?: ArrayList<CommentReply>().also { comment.commentReplyList = it }
                    try {
                        // The count is kept as a string, e.g. "3" becomes "4"; a non-numeric value
                        // makes toInt throw and the count stays as it was.
                        comment.commentReplyListCount = "" + (comment.commentReplyListCount.toInt() + 1)
                    } catch (e: Exception) {
                    }
                    // The new reply goes to the front of the list.
                    replyList.add(0, reply)
                    break
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun deleteReply(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mReply = reply
        if (mDeleteDialog == null) {
            mDeleteDialog = CourseCommentDeleteDialog(this)
        }
        mDeleteDialog?.let {
            it.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
                override fun deleteReply() {
                    // Sends the recorded review id and reply id; the outcome arrives in
                    // deleteReplySuc.
                    getPresenter()?.deleteRply("2", data.id, reply.id)
                }
            })
        }
        if (!mDeleteDialog!!.isShowing) {
            mDeleteDialog?.show()
        }
    }

    override fun deleteReplySuc() {
        val list = mLessonComment?.commentReplyList
        // Removes by equality from the stored review's own reply list.
        if (mReply != null && list != null && list.contains(mReply)) {
            list.remove(mReply!!)
        }
        if (mLessonComment != null) {
            try {
                // Decrements the string count, e.g. "4" becomes "3"; there is no lower bound, so
                // "0" becomes "-1", and a non-numeric value is left unchanged.
                mLessonComment!!.commentReplyListCount = "" + (mLessonComment!!.commentReplyListCount.toInt() - 1)
            } catch (e: Exception) {
            }
        }

        mAdapter?.notifyDataSetChanged()
    }

    override fun refreshComplete() {
        // Stops whichever animation matches the request that just ended, using the same flag
        // initData read.
        if (mRefreshManager.isRefresh) {
            srl_course_appr_count.finishRefresh()
        } else {
            srl_course_appr_count.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the manager to the first page before requesting.
        mRefreshManager.refresh()
        getPresenter()?.getCourseApprDetail(mCourseId, mRefreshManager.startNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        getPresenter()?.getCourseApprDetail(mCourseId, mRefreshManager.startNum)
    }

    private fun initAppariseInfo(info: CourseApprInfo?) {
        // The rank block is shown only from 10 reviews up; below that a hint replaces it, and
        // INVISIBLE keeps the chart's space while the text rows are GONE.
        if (info != null && info.total >= 10) {
            sgv_lecture_detail.visibility = View.VISIBLE
            tv_lecture_detail_little.visibility = View.INVISIBLE
            sgv_lecture_detail.initData(info)
            // Integer percentages truncate, e.g. exceedScoreCount 37 of courseTotal 120 gives 3700
            // / 120 = 30; a zero total yields 0 instead of dividing by zero.
            val scoreRate =
                if (info.courseTotal != 0) info.exceedScoreCount * 100 / info.courseTotal else 0
            val playRate =
                if (info.courseTotal != 0) info.exceedTrCount * 100 / info.courseTotal else 0
            val commentRate =
                if (info.courseTotal != 0) info.exceedCommentCount * 100 / info.courseTotal else 0
            tv_course_appr_score.text = "评分好于$scoreRate%[${info.typeName}]"
            tv_course_appr_play.text = "播放次数好于$playRate%[${info.typeName}]"
            tv_course_appr_comment.text = "评论量好于$commentRate%[${info.typeName}]"
            tv_course_rank.visibility = View.VISIBLE
            tv_course_appr_score.visibility = View.VISIBLE
            tv_course_appr_play.visibility = View.VISIBLE
            tv_course_appr_comment.visibility = View.VISIBLE
        } else {
            tv_lecture_detail_little.visibility = View.VISIBLE
            sgv_lecture_detail.visibility = View.INVISIBLE
            tv_course_rank.visibility = View.GONE
            tv_course_appr_score.visibility = View.GONE
            tv_course_appr_play.visibility = View.GONE
            tv_course_appr_comment.visibility = View.GONE
        }
    }
}
