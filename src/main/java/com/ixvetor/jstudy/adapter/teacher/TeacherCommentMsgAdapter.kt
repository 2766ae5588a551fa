/*
 * Binds lesson comments into rows of a RecyclerView. Each row shows the avatar, name with flags, a
 * relative or absolute time, the text, a praise count and a nested list of replies. Actions in a
 * row are not handled here. Opening the detail, viewing all replies, deleting, replying, praising
 * and acting on a nested reply are each posted to a named LiveEventBus channel, carrying the
 * comment or a new CommentReply, so observers elsewhere must subscribe to those exact names. Each
 * ViewHolder creates its own CommentReplyAdapter once and refills it on every bind.
 */
package com.ixvetor.jstudy.adapter.teacher

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.MultiLineView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.util.FormatTimeUtil

class TeacherCommentMsgAdapter(val context: Context) :
    CommonRvAdapter<LessonComment, TeacherCommentMsgAdapter.ViewHolder>(context) {
    /**
     * This is 12 * 60 * 60 = 43200, compared with diffTime, which is also passed to formatSecond.
     */
    private val mOnDayTime = 12 * 60 * 60

    private var mUnGoodsDrawable: Drawable? = context.resources.getDrawable(R.mipmap.icon_good_up)
    private var mGoodsDrawable: Drawable? = context.resources.getDrawable(R.mipmap.icon_msg_like)

    /**
     * setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set once
     * here; without them the praise icons would have zero size.
     */
    init {
        mUnGoodsDrawable?.setBounds(
            0,
            0,
            mUnGoodsDrawable?.minimumWidth ?: 0,
            mUnGoodsDrawable?.minimumHeight ?: 0
        )
        mGoodsDrawable?.setBounds(
            0,
            0,
            mGoodsDrawable?.minimumWidth ?: 0,
            mGoodsDrawable?.minimumHeight ?: 0
        )
    }

    /**
     * Every visibility branch below sets its state in both directions, because a recycled holder
     * keeps whatever the previous comment left.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonComment) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.avatar)
        holder.userName.setNameValue(data.userName)
        holder.userName.setNameFlag(data.isVip, data.isLecturer)
        //12小时内显示相对时间，否则显示日期
        if (data.diffTime < mOnDayTime) {
            holder.time.text = FormatTimeUtil.formatSecond(data.diffTime.toLong())
        } else {
            holder.time.text = DateUtil.formatOnlyDate(data.dateTime)
        }
        holder.content.setContentText(data.text)
        holder.goodView.text = NumberUtil.formatNumber(data.praise)

        // Only the exact string "1" shows the delete button; a null value hides it.
        if (data.canDel == "1") {
            if (holder.deleteView.visibility == View.GONE) {
                holder.deleteView.visibility = View.VISIBLE
            }
        } else {
            if (holder.deleteView.visibility == View.VISIBLE) {
                holder.deleteView.visibility = View.GONE
            }
        }

        if (data.isPraise == Constants.LESSON_COMMENT_PRAISEED) {
            holder.goodView.setCompoundDrawables(mGoodsDrawable, null, null, null)
        } else {
            holder.goodView.setCompoundDrawables(mUnGoodsDrawable, null, null, null)
        }

        // The reply button is hidden only when both flags differ from "0". A null flag also counts
        // as differing, so two null flags hide it.
        if (data.isLecturerOwner != "0" && data.isCommentOwner != "0") {
            if (holder.replyView.visibility == View.VISIBLE) {
                holder.replyView.visibility = View.GONE
            }
        } else {
            if (holder.replyView.visibility == View.GONE) {
                holder.replyView.visibility = View.VISIBLE
            }
        }

        // A missing or non-numeric count becomes 0 and hides the "view all" link.
        val listCount = getListCount(data.commentReplyListCount)
        val replyCount = data.commentReplyList?.size ?: 0

        // With a count of 12 and 5 replies loaded, the link reads "view all 12 replies". A count
        // of 5, or 12 with all 12 loaded, hides it.
        if (listCount > 5 && replyCount != listCount) {
            if (holder.otherView.visibility == View.GONE) {
                holder.otherView.visibility = View.VISIBLE
            }
            holder.otherView.text = ("查看全部" + listCount + "条回复")
        } else {
            if (holder.otherView.visibility == View.VISIBLE) {
                holder.otherView.visibility = View.GONE
            }
        }

        // Listeners are reassigned on every bind so that they capture this row's current data
        // rather than that of a recycled item.
        holder.content.setOnClickListener {
            LiveEventBus.get().with("levamsg_detail").post(data)
        }
        holder.otherView.setOnClickListener {
            LiveEventBus.get().with("levaMsg_other_reply").post(data)
        }
        holder.deleteView.setOnClickListener {
            LiveEventBus.get().with("levaMsg_delete").post(data)
        }
        holder.replyView.setOnClickListener {
            // The reply targets this comment. commentUserId is filled in only when isLecturerOwner
            // is "0"; otherwise it keeps CommentReply's default.
            val reply = CommentReply()
            reply.commentId = data.id
            if (data.isLecturerOwner == "0") {
                reply.commentUserId = data.userId
            }
            LiveEventBus.get().with("levaMsg_add_reply")
                .post(reply)
        }
        holder.goodView.setOnClickListener {
            LiveEventBus.get().with("levaMsg_goodsOrCancel")
                .post(data)
        }
        // The nested adapter receives this comment's replies and the same owner flags. Its
        // callbacks apply the same commentUserId rule before posting to the same add-reply
        // channel.
        holder.mAdapter?.refreshData(data.commentReplyList)
        holder.mAdapter?.setIsLectruerOwner(data.isLecturerOwner, data.isCommentOwner)
        holder.mAdapter?.setReplyListener(object :
            CommentReplyAdapter.ReplyCallback {
            override fun replyCallback(reply: CommentReply) {
                if (data.isLecturerOwner == "0") {   //回复留言
                    reply.commentUserId = data.userId
                }
                LiveEventBus.get().with("levaMsg_add_reply")
                    .post(reply)
            }

            override fun deleteReply(reply: CommentReply) {
                LiveEventBus.get().with("levea_reply_delete").post(reply)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lecture_leva_msg, parent, false))
    }

    /**
     * Returns 0 for null or unparseable input, so a malformed count never throws during binding.
     */
    private fun getListCount(replyCount: String?): Int {
        if (replyCount == null) {
            return 0
        }
        return try {
            replyCount.toInt()
        } catch (e: Exception) {
            0
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<View>(R.id.civ_com_avatar) as ImageView
        val userName: NameWithFlagView =
            itemView.findViewById<View>(R.id.tv_leave_msg_name) as NameWithFlagView
        val time: TextView = itemView.findViewById<View>(R.id.tv_leave_msg_time) as TextView
        val content: MultiLineView =
            itemView.findViewById<View>(R.id.mlv_leave_msg_content) as MultiLineView
        private val replyList: RecyclerView =
            itemView.findViewById<View>(R.id.rv_leave_msg) as RecyclerView
        val otherView: TextView =
            itemView.findViewById<View>(R.id.tv_leave_msg_look) as TextView
        val deleteView: TextView =
            itemView.findViewById<View>(R.id.tv_leave_msg_delete) as TextView
        val goodView: TextView =
            itemView.findViewById<View>(R.id.tv_leave_msg_good) as TextView
        val replyView: TextView =
            itemView.findViewById<View>(R.id.tv_leave_msg_reply) as TextView
        var mAdapter: CommentReplyAdapter? = null

        /**
         * The inner list stacks its replies vertically. Nested scrolling is turned off so the
         * inner list does not scroll on its own inside the outer one.
         */
        init {
            val context = itemView.context
            replyList.layoutManager = LinearLayoutManager(context)
            mAdapter = CommentReplyAdapter(context)
            replyList.adapter = mAdapter
            replyList.isNestedScrollingEnabled = false
        }
    }

}
