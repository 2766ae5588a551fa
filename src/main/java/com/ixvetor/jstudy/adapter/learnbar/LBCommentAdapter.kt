/*
 * Binds lesson comments to list rows: each row shows the author's avatar, name and flags, a
 * relative or calendar time, either a praise button or a star rating, the lesson title, the text
 * and a nested reply list. Each ViewHolder builds its own LBReplyAdapter once, and every bind
 * hands it that comment's replies. Taps, long presses and nested reply events go to the single
 * CommentCallback given through setCommentListener, with the comment as argument. Whether replies
 * are expanded is kept on the LessonComment itself (isOpen), so the state survives row recycling.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.CommentWithTimeTextView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.core.widget.ratingbar.MaterialRatingBar
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 描述:讲课评论(学习吧)
 */
class LBCommentAdapter(val context: Context) : CommonHeaderRvAdapter<LessonComment, LBCommentAdapter.ViewHolder>(context) {
    /**
     * Null until setCommentListener is called; every use goes through ?. so events before that are
     * dropped silently.
     */
    private var mCallback: CommentCallback? = null
    /**
     * Both praise icons are shared by all rows; setCompoundDrawables draws with a drawable's
     * current bounds, which is why init sets them.
     */
    private val mNotParsDrawalbe = context.resources.getDrawable(R.mipmap.icon_good_up)
    private val mParsDrawalbed = context.resources.getDrawable(R.mipmap.icon_good_up_ed)
    /**
     * These formatters, the Date and both Calendars are reused on every bind and passed into
     * DynamicDateUtil.formatMsgData.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()
    /**
     * Threshold in seconds compared with diffTime: 12 × 60 × 60 = 43200.
     */
    private val mTodayTime = 43200
    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_lb_comment, parent, false))
    }

    /**
     * Every view is looked up again with findViewById on each bind; the holder caches only the
     * reply adapter.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonComment) {
        //直接使用评论者的头像信息
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById(R.id.civ_com_avatar) as CircleImageView)
        (holder.itemView.findViewById(R.id.tv_lb_msg_name) as NameWithFlagView).setNameValue(data.userName)
        (holder.itemView.findViewById(R.id.tv_lb_msg_name) as NameWithFlagView).setNameFlag(data.isVip, data.isLecturer)

        //秒数差小于12小时按秒数格式化,否则显示日期
        var date = if (data.diffTime < mTodayTime) FormatTimeUtil.formatSecond(data.diffTime) else DynamicDateUtil.formatMsgData(data.dateTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        // Any isPraise value other than this constant shows the not-praised icon.
        if (data.isPraise == Constants.LESSON_COMMENT_PRAISEED) {
            (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).setCompoundDrawables(null, mParsDrawalbed, null, null)
        } else {
            (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).setCompoundDrawables(null, mNotParsDrawalbe, null, null)
        }
        //点赞数
        if (data.praise == 0){
            (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).text = "点赞"
        }else{
            (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).text = NumberUtil.formatNumber(data.praise)
        }

        //给老师的评分

        if( data.score > 0) {
            (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).visibility = View.GONE
            (holder.itemView.findViewById(R.id.mrb_course_appr) as MaterialRatingBar).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.tv_leave_msg_apparise) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.mrb_course_appr) as MaterialRatingBar).rating = data.score / 2

            (holder.itemView.findViewById(R.id.tv_leave_msg_apparise) as TextView).text = formatStartString(data.score)
        }else{
            (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.mrb_course_appr) as MaterialRatingBar).visibility = View.GONE
            (holder.itemView.findViewById(R.id.tv_leave_msg_apparise) as TextView).visibility = View.GONE

        }

        //设置课程
        if (!TextUtils.isEmpty(data.lessonTitle)){
            (holder.itemView.findViewById(R.id.tv_lesson_title) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.tv_lesson_title) as TextView).text = "《" + data.lessonTitle + "》"
        }else{
            (holder.itemView.findViewById(R.id.tv_lesson_title) as TextView).visibility = View.GONE
            (holder.itemView.findViewById(R.id.tv_lesson_title) as TextView).text = null
        }

        (holder.itemView.findViewById(R.id.mlv_lb_msg_content) as CommentWithTimeTextView).setExpandHit(UnicodeUtil.unicodeToString(data.text), date)
        // The reply total is a nullable string; null counts as "0".
        val replyCount = data.commentReplyListCount?:"0" //回复总数

        // toInt expects plain decimal digits, e.g. "5" gives 5.
        var replies = replyCount.toInt()
        // Above three replies the row gets a toggle; e.g. a count of 5 gives otherCount 2 and the
        // label "展开回复(2)".
        if (replies > 3) {
            (holder.itemView.findViewById(R.id.tv_lb_msg_look) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.iv_lb_down) as ImageView).visibility = View.VISIBLE
            val replyList = ArrayList<CommentReply>()
            var otherCount = 0
            // An exception while filling replyList is swallowed, leaving whatever was added so
            // far, and binding goes on.
            try {
                otherCount = replies - 3
                // Expanded rows show every reply held in commentReplyList.
                if (data.isOpen) {
                    (holder.itemView.findViewById(R.id.tv_lb_msg_look) as TextView).text = "收起"
                    (holder.itemView.findViewById(R.id.iv_lb_down) as ImageView).setImageResource(R.mipmap.icon_lb_up_green)
                    replyList.addAll(data.commentReplyList)
                } else {
                    (holder.itemView.findViewById(R.id.tv_lb_msg_look) as TextView).text = "展开回复($otherCount)"
                    (holder.itemView.findViewById(R.id.iv_lb_down) as ImageView).setImageResource(R.mipmap.icon_lb_down_green)
                    // The loaded list can be shorter than the count; if it holds three or fewer,
                    // all of them are shown.
                    if ((data.commentReplyList?.size ?: 0) <= 3) {
                        replyList.addAll(data.commentReplyList)
                    } else {
                            // Collapsed with more than three loaded: only the first three are
                            // shown.
                            replyList.add(data.commentReplyList[0])
                            replyList.add(data.commentReplyList[1])
                            replyList.add(data.commentReplyList[2])

                    }
                }
            } catch (e: Exception) {
            }
            (holder.itemView.findViewById(R.id.tv_lb_msg_look) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The choice uses the loaded list size, not the count: with three or fewer
                    // loaded the callback is asked to show the rest; otherwise isOpen flips
                    // locally and every row rebinds.
                    if ((data.commentReplyList?.size ?: 0) <=3 ) {
                        mCallback?.showMoreReply(otherCount,data)
                    } else {
                        data.isOpen = !data.isOpen
                        notifyDataSetChanged()
                    }
                }
            })
            // The nested adapter receives the trimmed or full list built above.
            holder?.mAdapter?.refreshData(replyList)
        } else {
            (holder.itemView.findViewById(R.id.tv_lb_msg_look) as TextView).visibility = View.GONE
            (holder.itemView.findViewById(R.id.iv_lb_down) as ImageView).visibility = View.GONE
            // Three or fewer replies: the list is passed as is, without a null check here.
            holder?.mAdapter?.refreshData(data.commentReplyList)
        }
        // Set again on every bind so reply events carry the comment now bound to this recycled
        // holder.
        holder?.mAdapter?.setReplyListener(object : LBReplyAdapter.ReplyCallback {

            override fun onReplyAdd(reply: CommentReply) {
                mCallback?.onReplyAdd(data, reply)
            }

            override fun onReplyDelete(reply: CommentReply) {
                mCallback?.onReplyDelete(data, reply)
            }

        })
        (holder.itemView.findViewById(R.id.mlv_lb_msg_content) as CommentWithTimeTextView).setOnClickListener(object : View.OnClickListener {
            // Tapping the comment text starts a reply to this comment.
            override fun onClick(p0: View?) {
                mCallback?.onReplyComment(data)
            }
        })
        (holder.itemView.findViewById(R.id.mlv_lb_msg_content) as CommentWithTimeTextView).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                // Only the exact string "1" offers deletion; any other value, null included,
                // returns false.
                if(data.canDel == "1"){
                    mCallback?.onDeleteComment(data)
                }
                // The long press is consumed when deletion is offered, so the click listener above
                // does not also fire on release.
                return data.canDel == "1"
            }
        })
        (holder.itemView.findViewById(R.id.tv_comment_good) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The adapter changes neither isPraise nor praise; the caller must update the data
                // and refresh.
                mCallback?.onGoodup(data)
            }
        })
    }

    /**
     * Turns a score on a 0–10 scale into a label judged on half that value; e.g. 7.0 becomes "7"
     * after the ".0" is dropped, halves to 3.5 and yields "7分 一般般", while 9.5 stays "9.5", halves
     * to 4.75 and yields "9.5分 比较好".
     */
    private fun formatStartString(startNum:Float): String? {
        var score = startNum/2
        var rtnStr : String? = null
        var startNumStr = startNum.toString()
        var indexOfNode = startNumStr.indexOf(".")
        if ( indexOfNode >= 0 && indexOfNode < startNumStr.length){
            if (startNumStr.substring(indexOfNode + 1) == "0"){
                startNumStr = startNumStr.substring(0,indexOfNode)
            }
        }

        when{
            // Branches are tried in order, so each halved score falls into the highest bracket it
            // reaches; below 2 means "极差".
            score >= 5 -> rtnStr =  startNumStr + "分 完美"
            score >= 4 -> rtnStr =  startNumStr + "分 比较好"
            score >= 3 -> rtnStr =  startNumStr + "分 一般般"
            score >= 2 -> rtnStr = startNumStr + "分 待改进"
            else -> rtnStr =  startNumStr + "分 极差"
        }
        return rtnStr

    }

    /**
     * Runs after the property initializers above, so both drawables already exist when their
     * bounds are set to their minimum size.
     */
    init {
        mNotParsDrawalbe.setBounds(0, 0, mNotParsDrawalbe.minimumWidth, mNotParsDrawalbe.minimumHeight)
        mParsDrawalbed.setBounds(0, 0, mParsDrawalbed.minimumWidth, mParsDrawalbed.minimumHeight)
    }

    /**
     * Inner so it can use the adapter's context; the nested list is configured once per holder,
     * not per bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: LBReplyAdapter? = null

        init {
            (itemView.findViewById(R.id.rv_lb_msg) as RecyclerView).layoutManager = LinearLayoutManager(context)
            (itemView.findViewById(R.id.rv_lb_msg) as RecyclerView).isNestedScrollingEnabled = false
            mAdapter = LBReplyAdapter(context)
            (itemView.findViewById(R.id.rv_lb_msg) as RecyclerView).adapter = mAdapter
            // Text width is the screen width minus 80dp; e.g. 1080px minus 240px (80dp at density
            // 3) gives 840px.
            val width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 80f)
            (itemView.findViewById(R.id.mlv_lb_msg_content) as CommentWithTimeTextView).setFutureWidth(width)
        }

    }

    /**
     * Every method receives the comment the event came from; reply events also carry the affected
     * reply.
     */
    interface CommentCallback {
        fun onReplyComment(data: LessonComment)
        fun onReplyAdd(data: LessonComment, reply: CommentReply)
        fun onReplyDelete(data: LessonComment, reply: CommentReply)
        fun onDeleteComment(data: LessonComment)
        fun onGoodup(data: LessonComment)
        fun showMoreReply(otherCount: Int, data: LessonComment)

    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setCommentListener(listener: CommentCallback) {
        mCallback = listener
    }
}
