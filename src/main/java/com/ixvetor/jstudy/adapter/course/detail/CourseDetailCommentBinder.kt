/*
 * Binds the course-comment section of a course detail list: a header with the comment count, a
 * rating block, optional ranking lines and a nested list of comments. The multitype framework
 * calls onCreateViewHolder once per holder, which builds the nested adapter, then onBindViewHolder
 * for each item, which refreshes that adapter's data. Comment actions from the nested adapter are
 * forwarded to the CourseCommentCallback stored in mCallback. showRank and
 * setCourseCommentListener only store state that later bindings read.
 */
package com.ixvetor.jstudy.adapter.course.detail

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.apparise.AppariseDetailAdapter
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.course.CourseApprInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment

import kotlinx.android.synthetic.main.item_rv_course_detail_comment.view.*

import me.drakeet.multitype.ItemViewBinder

class CourseDetailCommentBinder : ItemViewBinder<CourseAppariseDetail, CourseDetailCommentBinder.ViewHolder>() {

    /**
     * Actions raised from the nested comment list; the binder passes each one through to the
     * registered implementation unchanged.
     */
    interface CourseCommentCallback {
        fun lookOtherComment(data: LessonComment)
        fun deleteMsg(data: LessonComment)
        fun answerMsg(data: LessonComment, reply: CommentReply?)
        fun deleteReply(data: LessonComment, reply: CommentReply)
        fun lookDetail(data: LessonComment)
    }

    /**
     * Lazily set to an empty string the first time an empty or null list is bound, then reused.
     */
    private var mEmptyString: String? = null
    private val mCommentTitle = "全部短评"
    /**
     * One span instance is shared by every header this binder builds.
     */
    private val mBoldSpan = StyleSpan(Typeface.BOLD)

    /**
     * Read on every bind, so a change only reaches rows bound after showRank is called.
     */
    private var mShowRank = false
    private var mCallback: CourseCommentCallback? = null

    override fun onBindViewHolder(holder: ViewHolder, item: CourseAppariseDetail) {
        // Null and empty lists both blank the header instead of showing a zero count.
        if (item.list == null || item.list!!.isEmpty()) {
            if (mEmptyString == null) {
                mEmptyString = ""
            }
            holder.itemView.tv_course_appr_count.text = mEmptyString
        } else {
            val sbTitle = SpannableString("$mCommentTitle (${item.totalCount})")
            // The bold range 0 to 4 matches the four-character title, so a totalCount of 25 gives
            // a header whose title is bold and whose " (25)" is plain.
            sbTitle.setSpan(mBoldSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.itemView.tv_course_appr_count.text = sbTitle
        }

        initAppariseInfo(item.courseInfo, holder.itemView)
        // A fresh forwarding listener is set on each bind; it reads mCallback when an event fires,
        // so a listener registered after binding still gets the events.
        holder.mAdapter?.refreshData(item.list)
        holder.mAdapter?.setAppariseListener(object : AppariseDetailAdapter.AppariseCallback {
            override fun lookOtherComment(data: LessonComment) {
                mCallback?.lookOtherComment(data)
            }

            override fun deleteMsg(data: LessonComment) {
                mCallback?.deleteMsg(data)
            }

            override fun answerMsg(data: LessonComment, reply: CommentReply?) {
                mCallback?.answerMsg(data, reply)
            }

            override fun deleteReply(data: LessonComment, reply: CommentReply) {
                mCallback?.deleteReply(data, reply)
            }

            override fun lookDetail(data: LessonComment) {
                mCallback?.lookDetail(data)
            }

        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_rv_course_detail_comment, parent, false)
        return ViewHolder(itemView)
    }

    private fun initAppariseInfo(info: CourseApprInfo?, itemView: View) {
        // 课程评级信息
        if (info != null && info.total >= 10) {
            itemView.sgv_lecture_detail.visibility = View.VISIBLE
            itemView.tv_lecture_detail_little.visibility = View.INVISIBLE
            itemView.sgv_lecture_detail.initData(info)
        } else {
            itemView.tv_lecture_detail_little.visibility = View.VISIBLE
            itemView.sgv_lecture_detail.visibility = View.INVISIBLE
        }

        // With null info the rank views keep whatever visibility a recycled holder last had.
        if (info == null) {
            return
        }
        if (mShowRank) {
            itemView.tv_course_appr_score.visibility = View.VISIBLE
            itemView.tv_course_appr_play.visibility = View.VISIBLE
            itemView.tv_course_appr_comment.visibility = View.VISIBLE
            itemView.tv_course_rank.visibility = View.VISIBLE
            itemView.v_course_appr_bline2.visibility = View.VISIBLE

            // Integer division truncates, so 30 of 120 courses gives 3000 / 120 = 25, and a zero
            // courseTotal yields 0 instead of dividing by zero.
            val scoreRate: Int = if (info.courseTotal != 0) info.exceedScoreCount * 100 / info.courseTotal else 0
            val playRate: Int = if (info.courseTotal != 0) info.exceedTrCount * 100 / info.courseTotal else 0
            val commentRate: Int = if (info.courseTotal != 0) info.exceedCommentCount * 100 / info.courseTotal else 0

            itemView.tv_course_appr_score.text = "评分好于$scoreRate%[${info.typeName}]"
            itemView.tv_course_appr_play.text = "播放次数好于$playRate%[${info.typeName}]"
            itemView.tv_course_appr_comment.text = "评论量好于$commentRate%[${info.typeName}]"
        } else {
            itemView.tv_course_appr_score.visibility = View.GONE
            itemView.tv_course_appr_play.visibility = View.GONE
            itemView.tv_course_appr_comment.visibility = View.GONE
            itemView.tv_course_rank.visibility = View.GONE
            // The divider stays INVISIBLE rather than GONE, so it still takes its space in the
            // layout.
            itemView.v_course_appr_bline2.visibility = View.INVISIBLE
        }
    }

    fun showRank(showRank: Boolean) {
        mShowRank = showRank
    }

    fun setCourseCommentListener(listener: CourseCommentCallback) {
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mAdapter: AppariseDetailAdapter? = null

        /**
         * The nested adapter, layout manager and divider are set up once per holder, so rebinding
         * does not stack item decorations.
         */
        init {
            val context = itemView.context
            mAdapter = AppariseDetailAdapter(context)
            itemView.rv_course_com.layoutManager = LinearLayoutManager(context)
            itemView.rv_course_com.adapter = mAdapter

            itemView.rv_course_com.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))
        }


    }
}
