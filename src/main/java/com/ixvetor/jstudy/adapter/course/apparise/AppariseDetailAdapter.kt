/*
 * Binds each lesson comment in a list to a row showing the author's avatar and flagged name, the
 * comment text with a formatted time, a half-scale star rating with a score label, the lesson
 * title in book-title marks, and a nested list of replies. Each row owns its own
 * AppariseDetailReplyAdapter. Reply taps come back through the ViewHolder, which pairs the reply
 * with the comment at its current position. Most taps go to the one AppariseCallback set with
 * setAppariseListener, and do nothing until it is set; the avatar instead opens the person's home
 * page directly.
 */
package com.ixvetor.jstudy.adapter.course.apparise

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CommentWithTimeTextView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.core.widget.ratingbar.MaterialRatingBar
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 单个课程的详细评价, 在评价列表的基础上加上课程名称
 */
class AppariseDetailAdapter(val context: Context): CommonRvAdapter<LessonComment, AppariseDetailAdapter.ViewHolder>(context) {
    private var mCallback : AppariseCallback? = null

    /**
     * 完整日期及时间
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * 月、日及时间的格式
     */
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    /**
     * 包含年份的完整日期格式
     */
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    /**
     * Scratch objects reused on every bind and handed to formatMsgData with the three formats
     * instead of being made per row; mDate is only set to the current time in refreshData.
     */
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()
    /** 评论文本控件的宽度 */
    private val futureTextViewWidth
            = DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 80f).toInt()

    /**
     * Every view's visibility and listener is set on each bind, both branches included, because a
     * recycled row still holds the previous item's state.
     */
    @SuppressLint("SetTextI18n")
    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonComment) {
        ImageLoaderUtil.loadLittleAvatar(context, data.getHeadUrl(), holder.commentAvatar)
        holder.commentName.setNameValue(data.getUserName())
        holder.commentName.setNameFlag(data.getIsVip(), data.getIsLecturer() )
        // 评价内容
        holder.commentView.updateForRecyclerView(UnicodeUtil.unicodeToString(data.getText())
            , DynamicDateUtil.formatMsgData(data.getDateTime(), mRegionFormat, mOnlyHourFormat, mAllFormat
                , mDate, mTodayCalendar, mOtherCalendar)
            , futureTextViewWidth)
        // 评价分数
        holder.startBar.rating = data.getScore() / 2
        // The bar gets half the score while the label uses the raw score, e.g. 8 shows four stars
        // and "8分 比较好".
        holder.apparise.text = formatStartString(data.getScore())
        // 课程标题
        holder.courseTitle.text = "《" + data.getTitle() + "》"

        // 删除
        if(data.getCanDel() == "1"){
            // Only "1" shows the delete button; any other value, null included, hides it.
            holder.deleteView.visibility = View.VISIBLE
        }else{
            holder.deleteView.visibility = View.GONE
        }

        // 回复按钮
        if(data.getIsLecturerOwner() == "0"){
            // 还未回复
            if(data.getCommentReplyList() == null || data.getCommentReplyList().isEmpty()){
                // The reply button shows only when isLecturerOwner is "0" and the comment has no
                // replies yet.
                holder.replyViewTextView.visibility = View.VISIBLE
            }else{
                holder.replyViewTextView.visibility = View.GONE
            }
        }else{
            holder.replyViewTextView.visibility = View.GONE
        }

        // 查看更多文字
        var listCount = getListCount(data.getCommentReplyListCount())
        var size = data.getCommentReplyList()?.size ?: 0
        // Hidden when the total is 0 (also the result of a null or non-numeric count) or when
        // every reply is already loaded.
        if (listCount == 0 || listCount == size){
            // 不显示
            holder.lookView.visibility = View.GONE
        }else{
            // 剩余数量最多显示7
            holder.lookView.visibility = View.VISIBLE
            val countLook = listCount - size
            // The remaining count is capped at 7, e.g. total 12 with 3 loaded shows 7, and total 5
            // with 3 loaded shows 2.
            holder.lookView.text = "查看剩余${if (countLook > 7) 7 else countLook}条评论"
        }

        // 查看更多评论
        holder.lookView.setOnClickListener {
            // Each bind replaces the listeners so they capture this row's current comment.
            mCallback?.lookOtherComment(data)
        }

        // 删除评价按钮
        holder.deleteView.setOnClickListener {
            mCallback?.deleteMsg(data)
        }

        // 对评论的回复按钮
        holder.replyViewTextView.setOnClickListener {
            // A null reply means answering the comment itself; replyLecture in the ViewHolder
            // passes the tapped reply instead.
            mCallback?.answerMsg(data, null)
        }

        // 评论项
        holder.commentView.setOnClickListener {
            mCallback?.lookDetail(data)
        }
        // 头像跳转到个人详情页
        holder.commentAvatar.setOnClickListener {
            // The last flag is true only when canDel is "1".
            PersonHomePageActivity.startThisActivity(context, data.getUserId()
                , true, data.getCanDel() == "1")
        }

        // 评论回复列表
        holder.mAdapter?.setIsCommentOwner(data.getIsCommentOwner(), data.getIsLecturerOwner())
        // The ownership flags are set on the nested adapter before its data, so its tap handling
        // uses this comment's values.
        holder.mAdapter?.refreshData(data.getCommentReplyList())

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.cour_item_rv_appr_detail, parent, false))
    }

    /**
     * Inner so that reply callbacks can read mCallback and datas of the outer adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        AppariseDetailReplyAdapter.ReplyCallback {
        // 头像
        val commentAvatar = itemView.findViewById<ImageView>(R.id.civ_com_avatar)
        val commentName = itemView.findViewById<NameWithFlagView>(R.id.tv_leave_msg_name)

        // 评价 + MRB + 评论
        val apparise = itemView.findViewById<TextView>(R.id.tv_leave_msg_apparise) // 评分文字
        val startBar = itemView.findViewById<MaterialRatingBar>(R.id.mrb_course_appr)
        val commentView = itemView.findViewById<CommentWithTimeTextView>(R.id.mlv_leave_msg_content)
        val courseTitle = itemView.findViewById<TextView>(R.id.tv_lesson_title)

        // 评论回复列表
        private val replyView = itemView.findViewById<RecyclerView>(R.id.rv_leave_msg)
        // 查看更多评论
        val lookView = itemView.findViewById<TextView>(R.id.tv_leave_msg_look)
        // 删除
        val deleteView = itemView.findViewById<TextView>(R.id.tv_leave_msg_delete)
        // 回复
        val replyViewTextView = itemView.findViewById<TextView>(R.id.tv_leave_msg_reply)

        // 回复 Adapter
        var mAdapter : AppariseDetailReplyAdapter? = null

        init {
            mAdapter = AppariseDetailReplyAdapter(itemView.context)
            mAdapter?.setReplyListener(this)
            replyView.layoutManager = LinearLayoutManager(itemView.context)
            replyView.adapter = mAdapter
            // Turned off so that the nested reply list does not take part in nested scrolling with
            // the outer list.
            replyView.isNestedScrollingEnabled = false
            replyView.isFocusableInTouchMode = false
        }

        override fun deleteReply(data: CommentReply) {
            // A row being removed or not yet laid out has NO_POSITION, and indexing datas with it
            // would throw.
            if (adapterPosition != RecyclerView.NO_POSITION) mCallback?.deleteReply(datas[adapterPosition], data)
        }

        override fun replyLecture(data: CommentReply) {
            if (adapterPosition != RecyclerView.NO_POSITION) mCallback?.answerMsg(datas[adapterPosition], data)
        }
    }

    fun setAppariseListener(listener: AppariseCallback){
        this.mCallback = listener
    }

    interface AppariseCallback{
        fun answerMsg(data: LessonComment, reply: CommentReply?)
        fun deleteReply(data: LessonComment, reply: CommentReply)
        fun lookDetail(data: LessonComment)
        /** 查看其他的评价 */
        fun lookOtherComment(data: LessonComment)
        fun deleteMsg(data: LessonComment)
    }

    /**
     * Thresholds apply to half the score, e.g. 7.5 gives 3.75 and "7.5分 一般般", 10 gives "10分 完美",
     * and anything under 4 gives 极差.
     */
    private fun formatStartString(startNum: Float): String {
        val startFloat = startNum / 2
        var startStr = startNum.toString()

        //去除后置的0
        val pointIndex = startStr.indexOf(".")
        // Only a lone "0" after the point is dropped, so "8.0" becomes "8" while "7.5" stays.
        if(pointIndex >= 0 && pointIndex < startStr.length){
            val pointStr = startStr.substring(pointIndex + 1)
            if(pointStr == "0") startStr = startStr.substring(0, pointIndex)
        }

        return when {
            startFloat >= 5 -> startStr + "分 完美"
            startFloat >= 4 -> startStr + "分 比较好"
            startFloat >= 3 -> startStr + "分 一般般"
            startFloat >= 2 -> startStr + "分 待改进"
            else -> startStr + "分 极差"
        }

    }

    /**
     * Null or non-numeric counts give 0 instead of throwing.
     */
    private fun getListCount(countStr: String?): Int{
        if(countStr == null) return 0
        return try{
            countStr.toInt()
        }catch (e: Exception){
            0
        }
    }

    override fun refreshData(datas: List<LessonComment>?) {
        // Set before rebinding so every row in one refresh is formatted against the same moment.
        this.mDate.time = System.currentTimeMillis()
        super.refreshData(datas)
    }
}
