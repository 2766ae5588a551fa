/*
 * Binds each comment of a post into a RecyclerView row: avatar, flagged name, praise count and
 * icon, a relative or absolute time, content whose {@name,id} markers become green clickable
 * mentions, and a nested reply list. Each ViewHolder builds its own DynamicCommenReplyAdapter
 * once, and bindHolder refills it with the comment's replies and re-registers its listener. User
 * actions reach the one DynamicComCallback set through setDynamicCommentListener. Clicks made
 * before it is set are dropped. Drawables, date formats and calendars are built once in init and
 * reused by every bind.
 */
package com.ixvetor.jstudy.holder.dynamic

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.CommentWithTimeTextView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dynamic.detail.comment.DynamicCommenReplyAdapter
import com.ixvetor.jstudy.dynamic.list.AtUserSpan
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * 动态评论的适配器
 */
class DynamicCommentAdapter(private val context: Context) : CommonStateAdapter<DynamicComment, DynamicCommentAdapter.ViewHolder>(context) {

    /**
     * The praise drawables get their bounds in init because setCompoundDrawables draws nothing for
     * a drawable without bounds.
     */
    private val mGoodUpImg: Drawable
    private val mUnGoodUpImg: Drawable
    private val mGreenColor: Int
    /**
     * mDate, the two calendars and the three formats are passed as reusable work objects to
     * DynamicDateUtil.formatMsgData, so no bind allocates its own.
     */
    private val mDate: Date
    private val mTodayCalendar: Calendar
    private val mOtherCalendar: Calendar
    private val mRegionFormat: SimpleDateFormat
    private val mOnlyHourFormat: SimpleDateFormat
    private val mAllFormat: SimpleDateFormat
    /**
     * This is the width handed to CommentWithTimeTextView: screen width minus 80dp. For example,
     * with a 1080px screen and 240px for 80dp, it is 840.
     */
    private val mFutureTextViewWidth: Int
    private val mScreenWidth: Int
    private var mCallback: DynamicComCallback? = null
    private val mPattern: Pattern
    /**
     * One Rect is shared by every AtUserSpan this adapter creates.
     */
    private val mTextBound: Rect

    /**
     * 各种事件
     */
    interface DynamicComCallback {
        /**
         * 评论条目上的点赞
         */
        fun onCommentGoodup(dynamic: DynamicComment)

        /**
         * 回复上的点赞
         */
        fun onReplyGoodUp(dynamic: DynamicComment)

        /**
         * 评论上的点击
         */
        fun onCommentClick(dynamic: DynamicComment)

        /**
         * 回复上的点击
         */
        fun onReplyClick(dynamic: DynamicComment, reply: DynamicComment)

        /**
         * 查看其他条数
         */
        fun onCommentOthers(dynamic: DynamicComment)
    }

    init {
        // The lazy quantifier makes "{@a,1} hi {@b,2}" give two matches instead of one match
        // running from the first '{' to the last '}'.
        mPattern = Pattern.compile("\\{@(.*?)\\}")
        mGoodUpImg = context.resources.getDrawable(R.mipmap.icon_dynamic_like_press)
        mUnGoodUpImg = context.resources.getDrawable(R.drawable.icon_dynamic_list_goods)
        mGoodUpImg.setBounds(0, 0, mGoodUpImg.minimumWidth, mGoodUpImg.minimumHeight)
        mUnGoodUpImg.setBounds(0, 0, mUnGoodUpImg.minimumWidth, mUnGoodUpImg.minimumHeight)
        mGreenColor = Color.parseColor("#30b871")
        mDate = Date()
        mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
        mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        mTodayCalendar = Calendar.getInstance()
        mOtherCalendar = Calendar.getInstance()
        mTextBound = Rect()
        // The screen width is read once, so the text width stays fixed for the adapter's life.
        mScreenWidth = DisplayUtil.getDisplayWidth(context)
        mFutureTextViewWidth = mScreenWidth - DisplayUtil.dip2px(context, 80f)
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder  =
            ViewHolder(layoutInflater.inflate(R.layout.item_dynamic_comment, parent, false))


    /**
     * Rows are recycled, so every branch below sets both states (color, icon, visibility,
     * listener) rather than only the non-default one.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: DynamicComment): Unit = with(holder) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, itemView.findViewById<CircleImageView>(R.id.civ_dynamic_com_avatar))
        itemView.findViewById<NameWithFlagView>(R.id.tv_dynamic_user_name).setNameValue(data.userName)
        //判断用户是否为匿名用户
        if ("1" == data.isAnonymous) {
            //设置名称标记
            itemView.findViewById<NameWithFlagView>(R.id.tv_dynamic_user_name).setNameFlag("1", "1")
            //设置名称的颜色
            itemView.findViewById<NameWithFlagView>(R.id.tv_dynamic_user_name).setTextColor(mGreenColor)
        } else {
            // Non-anonymous users get their VIP and lecturer flags. The color is reset to black
            // because a recycled row may still hold the anonymous green.
            itemView.findViewById<NameWithFlagView>(R.id.tv_dynamic_user_name).setNameFlag(data.isVip, data.isLecturer)
            itemView.findViewById<NameWithFlagView>(R.id.tv_dynamic_user_name).setTextColor(Color.BLACK)
        }

        // praiseCount is converted with toLong, so a non-numeric value throws and falls back to
        // "点赞". A null, zero or negative count also shows "点赞". For example, "1500" shows
        // NumberUtil.formatNumber(1500).
        try {
            val praiseCount = if (null != data.praiseCount) data.praiseCount!!.toLong() else 0L
            if (praiseCount > 0) {
                itemView.findViewById<TextView>(R.id.tv_dynamic_good).setText(NumberUtil.formatNumber(praiseCount))
            } else {
                itemView.findViewById<TextView>(R.id.tv_dynamic_good).setText("点赞")
            }
        } catch (e: Exception) {
            itemView.findViewById<TextView>(R.id.tv_dynamic_good).text = "点赞"
        }

        // diffTime is compared with 86400, the seconds in a day. A value of 90000 uses the
        // absolute date of commentTime. A value of 3600, or exactly 86400, uses
        // FormatTimeUtil.formatSecond.
        val timeText = if (data.diffTime > 24 * 60 * 60) {
            DynamicDateUtil.formatMsgData(data.commentTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        } else {
            FormatTimeUtil.formatSecond(data.diffTime.toLong())
        }
        if ("1" == data.isPraise) {
            itemView.findViewById<TextView>(R.id.tv_dynamic_good).setCompoundDrawables(mGoodUpImg, null, null, null)
        } else {
            itemView.findViewById<TextView>(R.id.tv_dynamic_good).setCompoundDrawables(mUnGoodUpImg, null, null, null)
        }

        //取出被@的UserID
        val content = data.content
        // Null or empty content skips the mention scan and is passed on as it is.
        if (content.isNullOrEmpty()) {
            itemView.findViewById<CommentWithTimeTextView>(R.id.etv_dynamic_comment).updateForRecyclerView(data.content, timeText, mFutureTextViewWidth)
        } else {
            val ssb = SpannableString(content)
            val matcher = mPattern.matcher(ssb)
            while (matcher.find()) {
                val group = matcher.group(1)
                val start = matcher.start()
                val end = matcher.end()

                // "Tom,123" gives the name Tom and the userId 123. "Tom" gives the name Tom and no
                // userId, so it gets only the coloured span and no click. Both spans cover the
                // whole marker, braces included.
                val ids = group.split(",")
                val userId = if (ids.size > 1) ids[1] else null
                val name = if (ids.isNotEmpty()) ids[0] else null

                // 替换成 AtUserSpan
                ssb.setSpan(AtUserSpan("@" + name!!, mGreenColor, mTextBound), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // 如果 userId 存在则加 Span 监听事件
                if (userId != null && !userId.isEmpty()) {
                    // The profile opens with the canDel flag of this comment, not of the mentioned
                    // user.
                    ssb.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PersonHomePageActivity.startThisActivity(context, userId, true, data.canDel == "1")
                        }

                        // The empty override keeps ClickableSpan from applying its default
                        // underline and link color over the AtUserSpan styling.
                        override fun updateDrawState(ds: TextPaint) {}
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            itemView.findViewById<CommentWithTimeTextView>(R.id.etv_dynamic_comment).updateForRecyclerView(ssb, timeText, mFutureTextViewWidth)
        }

        //************* 所有的回复 *************//
        val totalReplays = data.totalReplayCount
        // A null reply list counts as zero loaded replies.
        val nowCount = if (data.commentReplayList != null) data.commentReplayList!!.size else 0
        // With 10 total replies and 3 loaded, the row shows "查看全部7条回复". Otherwise it hides the
        // link and clears the listener, so a recycled row does not report an old comment.
        if (totalReplays > nowCount) {
            itemView.findViewById<TextView>(R.id.tv_dy_comment_other_reply).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_dy_comment_other_reply).text = "查看全部" + (totalReplays - nowCount) + "条回复"
            itemView.findViewById<TextView>(R.id.tv_dy_comment_other_reply).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mCallback != null) {
                        mCallback!!.onCommentOthers(data)
                    }
                }
            })
        } else {
            itemView.findViewById<TextView>(R.id.tv_dy_comment_other_reply).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_dy_comment_other_reply).setOnClickListener(null)
        }

        // mAdapter belongs to the holder and is reached through with(holder). It is refilled on
        // every bind.
        mAdapter?.refreshData(data.commentReplayList)

        // A click on an anonymous commenter's avatar does nothing, so that identity is never
        // opened.
        itemView.findViewById<CircleImageView>(R.id.civ_dynamic_com_avatar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if ("1" != data.isAnonymous) {
                    PersonHomePageActivity.startThisActivity(context, data.userId, true, data.canDel == "1")
                }
            }
        })
        itemView.findViewById<CommentWithTimeTextView>(R.id.etv_dynamic_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mCallback != null) {
                    mCallback!!.onCommentClick(data)
                }
            }
        })
        itemView.findViewById<TextView>(R.id.tv_dynamic_good).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mCallback != null) {
                    mCallback!!.onCommentGoodup(data)
                }
            }
        })
        // The reply listener is replaced on every bind so that it captures this row's current
        // comment. onReplyClick gets both the parent comment and the reply, while onReplyGoodUp
        // gets only the reply.
        mAdapter?.setDynamicReplyListener(object : DynamicCommenReplyAdapter.DynamicReplyCallback {
            override fun onDynamicReply(dynamicReply: DynamicComment) {
                if (mCallback != null) {
                    mCallback!!.onReplyClick(data, dynamicReply)
                }
            }

            override fun onDynamicReplyGoodup(dynamicReply: DynamicComment) {
                if (mCallback != null) {
                    mCallback!!.onReplyGoodUp(dynamicReply)
                }
            }
        })
    }

    /**
     * Only one callback is kept, and a new call replaces the earlier listener for all rows.
     */
    fun setDynamicCommentListener(listener: DynamicComCallback) {
        this.mCallback = listener
    }

    /**
     * The class is inner so it can use the adapter's context for the layout manager and the reply
     * adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mAdapter: DynamicCommenReplyAdapter? = null

        /**
         * The nested list is set up once per holder, not per bind. Turning off
         * focusable-in-touch-mode keeps the inner RecyclerView from taking focus on touch.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.rv_dy_comment_reply).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rv_dy_comment_reply).isFocusableInTouchMode = false
            mAdapter = DynamicCommenReplyAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_dy_comment_reply).adapter = mAdapter
        }
    }

}
