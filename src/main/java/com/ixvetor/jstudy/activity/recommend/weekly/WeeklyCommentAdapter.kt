/*
 * Binds lesson comments into rows of a RecyclerView, one comment per row. Each row shows the
 * avatar, the name with its flags, the praise count and state, the comment text with a time label,
 * and a nested list of replies. Every ViewHolder owns one WeeklyReplyAdapter, and bindHolder
 * refills it with the bound comment's replies. Clicks on the comment, the praise button, the "see
 * all replies" link and the nested replies all go to the single DynamicComCallback set through
 * setDynamicCommentListener. Avatar clicks open PersonHomePageActivity directly. The drawables,
 * date formatters and calendars are built once in init and shared by every row.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.CommentWithTimeTextView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WeeklyCommentAdapter(private val context: Context) : CommonRvAdapter<LessonComment, WeeklyCommentAdapter.ViewHolder>(context) {
    /**
     * Praise icons: the praised icon is shown when isPraise matches
     * Constants.LESSON_COMMENT_PRAISEED, and the other icon is shown otherwise.
     */
    private val mGoodUpImg: Drawable
    private val mUnGoodUpImg: Drawable

    /**
     * These formatters, the Date and the calendars are only handed to
     * DynamicDateUtil.formatMsgData. One set is reused for every row instead of being allocated
     * per bind.
     */
    private val mRegionFormat: SimpleDateFormat
    private val mOnlyHourFormat: SimpleDateFormat
    private val mAllFormat: SimpleDateFormat
    private val mDate: Date
    private val mTodayCalendar: Calendar
    private val mOtherCalendar: Calendar

    private val mScreenWidth: Int
    private val mFutureTextViewWidth: Int

    private var mCallback: DynamicComCallback? = null

    init {
        this.mGoodUpImg = context.resources.getDrawable(R.mipmap.icon_dynamic_like_press)
        this.mUnGoodUpImg = context.resources.getDrawable(R.drawable.icon_dynamic_list_goods)
        // setCompoundDrawables draws a drawable at its own bounds, so each icon is given its
        // minimum size here. Without these bounds the icons would have no size and would not show.
        this.mGoodUpImg.setBounds(0, 0, this.mGoodUpImg.minimumWidth, this.mGoodUpImg.minimumHeight)
        this.mUnGoodUpImg.setBounds(0, 0, this.mUnGoodUpImg.minimumWidth, this.mUnGoodUpImg.minimumHeight)

        this.mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        this.mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
        this.mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        this.mDate = Date()
        this.mTodayCalendar = Calendar.getInstance()
        this.mOtherCalendar = Calendar.getInstance()

        this.mScreenWidth = DisplayUtil.getDisplayWidth(context)
        // Width given to CommentWithTimeTextView: the screen width minus the px value of 80dp. For
        // example, with a 1080px screen and dip2px returning 240, the width is 840.
        this.mFutureTextViewWidth = this.mScreenWidth - DisplayUtil.dip2px(context, 80f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(this.mInflater.inflate(R.layout.item_dynamic_comment, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonComment) {
        ImageLoaderUtil.loadLittleAvatar(this.context, data.headUrl, holder.itemView.findViewById(R.id.civ_dynamic_com_avatar) as CircleImageView)
        (holder.itemView.findViewById(R.id.tv_dynamic_user_name) as NameWithFlagView).setNameValue(data.userName)
        (holder.itemView.findViewById(R.id.tv_dynamic_user_name) as NameWithFlagView).setNameFlag(data.isVip, data.isLecturer)
        (holder.itemView.findViewById(R.id.tv_dynamic_user_name) as NameWithFlagView).setTextColor(Color.BLACK)

        // A praise count above zero is shown through NumberUtil.formatNumber. A count of zero or
        // less shows a fixed label instead of a number.
        val praise = data.praise
        if (praise > 0) {
            (holder.itemView.findViewById(R.id.tv_dynamic_good) as TextView).setText(NumberUtil.formatNumber(praise))
        } else {
            (holder.itemView.findViewById(R.id.tv_dynamic_good) as TextView).setText("点赞")
        }

        val timeDesc: String
        // 60*60*24 = 86400, which matches diffTime being counted in seconds as passed to
        // formatSecond. A diffTime of 3600 gives formatSecond(3600). A diffTime of 90000 is over
        // the limit, so the label is built from createTime.
        if (data.diffTime > (60 * 60 * 24).toLong()) {
            timeDesc = DynamicDateUtil.formatMsgData(data.createTime, this.mRegionFormat, this.mOnlyHourFormat, this.mAllFormat, this.mDate, this.mTodayCalendar, this.mOtherCalendar)
        } else {
            timeDesc = FormatTimeUtil.formatSecond(data.diffTime)
        }

        // The icon is set on every bind so a recycled row never keeps the previous comment's
        // praise state.
        if (Constants.LESSON_COMMENT_PRAISEED == data.isPraise) {
            (holder.itemView.findViewById(R.id.tv_dynamic_good) as TextView).setCompoundDrawables(this.mGoodUpImg, null, null, null)
        } else {
            (holder.itemView.findViewById(R.id.tv_dynamic_good) as TextView).setCompoundDrawables(this.mUnGoodUpImg, null, null, null)
        }

        (holder.itemView.findViewById(R.id.etv_dynamic_comment) as CommentWithTimeTextView).updateForRecyclerView(data.text!!, timeDesc, this.mFutureTextViewWidth)

        // The reply count arrives as a string, and null counts as 0. A non-numeric string makes
        // parseInt throw. Example: a count of "5" with 2 replies loaded shows the link with 3
        // remaining replies. When the count is not larger than the loaded size, the link is hidden
        // and its listener is cleared.
        val commentReplyListCount = data.commentReplyListCount
        val replayCount = if (commentReplyListCount != null) Integer.parseInt(commentReplyListCount) else 0
        val alreadySize = if (data.commentReplyList != null) data.commentReplyList!!.size else 0
        if (replayCount > alreadySize) {
            (holder.itemView.findViewById(R.id.tv_dy_comment_other_reply) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.tv_dy_comment_other_reply) as TextView).text = "查看全部" + (replayCount - alreadySize) + "条回复"
            (holder.itemView.findViewById(R.id.tv_dy_comment_other_reply) as TextView).setOnClickListener(
                    View.OnClickListener {
                        // The callback is optional. Clicks are dropped until
                        // setDynamicCommentListener is called.
                        if (mCallback != null)
                            mCallback!!.onCommentOthers(data)
                    }
            )
        } else {
            (holder.itemView.findViewById(R.id.tv_dy_comment_other_reply) as TextView).visibility = View.GONE
            (holder.itemView.findViewById(R.id.tv_dy_comment_other_reply) as TextView).setOnClickListener(null)
        }

        //--------------------------Listener--------------------------------------
        if (holder.mAdapter != null)
            // The holder's own reply adapter is refilled with this comment's list, which may be
            // null.
            holder.mAdapter!!.refreshData(data.commentReplyList)

        //点击头像
        (holder.itemView.findViewById(R.id.civ_dynamic_com_avatar) as CircleImageView).setOnClickListener { PersonHomePageActivity.startThisActivity(this@WeeklyCommentAdapter.context, data.userId, true, data.canDel == "1") }

        //点击评论
        (holder.itemView.findViewById(R.id.etv_dynamic_comment) as CommentWithTimeTextView).setOnClickListener {
            // Passes the tapped comment to the callback.
            if (mCallback != null)
                mCallback!!.onCommentClick(data)
        }

        //点击点赞
        (holder.itemView.findViewById(R.id.tv_dynamic_good) as TextView).setOnClickListener {
            if (mCallback != null)
                // Only reports the tap. The count and icon change only after the caller updates
                // the data and rebinds the row.
                mCallback!!.onCommentGoodup(data)
        }

        // The reply listener is replaced on every bind, so a reply tap reports the comment
        // currently bound to this recycled holder.
        if (holder.mAdapter != null)
            holder.mAdapter!!.setDynamicReplyListener(
                    object : WeeklyReplyAdapter.DynamicReplyCallback {
                        override fun onDynamicReply(reply: CommentReply) {
                            if (mCallback != null)
                                mCallback!!.onReplyClick(data, reply)
                        }
                    }
            )
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setDynamicCommentListener(listener: DynamicComCallback) {
        mCallback = listener
    }

    /**
     * Inner class so it can reach the adapter's context. Its init runs once per created holder,
     * not once per bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: WeeklyReplyAdapter? = null

        init {
            (itemView.findViewById(R.id.rv_dy_comment_reply) as RecyclerView).layoutManager = LinearLayoutManager(this@WeeklyCommentAdapter.context)
            (itemView.findViewById(R.id.rv_dy_comment_reply) as RecyclerView).isFocusableInTouchMode = false
            // The reply adapter is made once per holder and reused for every comment later bound
            // to that holder.
            mAdapter = WeeklyReplyAdapter(this@WeeklyCommentAdapter.context)
            (itemView.findViewById(R.id.rv_dy_comment_reply) as RecyclerView).adapter = mAdapter
        }
    }

    /**
     * Every method receives the comment of the row that was tapped.
     */
    interface DynamicComCallback {
        fun onCommentClick(dynamic: LessonComment)

        /**
         * Also receives the specific reply tapped in the nested list.
         */
        fun onReplyClick(dynamic: LessonComment, reply: CommentReply)

        /**
         * Called from the "see all replies" link, which is shown only when more replies exist than
         * were loaded.
         */
        fun onCommentOthers(dynamic: LessonComment)

        fun onCommentGoodup(dynamic: LessonComment)
    }
}
