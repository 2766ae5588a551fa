/*
 * Binds each answer in a question's answer list to a row view: avatar, name flags, text, time,
 * comment count and optional delete and hot markers. Row clicks, the delete button and the
 * two-sided good view are routed to one AnswerCallback set through setAnswerListener. The comment
 * button instead opens PostBarCommentActivity directly, using the question id given to the
 * constructor. Until a callback is set, the routed clicks do nothing.
 */
package com.ixvetor.jstudy.postbar.answerlist

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.green.hand.library.widget.EmojiTextview
import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.postbar.comment.PostBarCommentActivity
import com.ixvetor.jstudy.view.postbar.PostBarGoodParentView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * askId is the question the listed answers belong to; it is read only when opening the comment
 * screen and may be null.
 */
class PostBarAnswerAdapter(val context: Context, val askId: String?): CommonHeaderRvAdapter<PostBarAnswerInfo, PostBarAnswerAdapter.ViewHolder>(context) {

    private var mCallback: AnswerCallback? = null
    private val mGreenColor = Color.parseColor("#30b871")
    /**
     * The three patterns and the Date and Calendar instances are created once per adapter and
     * passed into DynamicDateUtil.formatMsgData on every bind, instead of being allocated for each
     * row.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_rv_postbar_answer_list, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Each condition below sets view state in both branches because RecyclerView reuses holders: a
     * row that showed a delete button or hot icon must lose them when rebound to an answer without
     * them.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: PostBarAnswerInfo) {
        holder.itemView?.let {itemView ->
            ImageLoaderUtil.loadLittleAvatar(context, data.answerUserHead, itemView.findViewById<CircleImageView>(R.id.civ_answer_list_avatar))
            itemView.findViewById<NameWithFlagView>(R.id.nwfv_answer_list).setNameValue(data.answerUserName)
            // An anonymous answer gets the fixed flags "1", "1" whatever its own isVip and
            // isLecturer values are.
            if(data.isAnonymous == "1") {
                itemView.findViewById<NameWithFlagView>(R.id.nwfv_answer_list).setNameFlag("1", "1")
            } else {
                itemView.findViewById<NameWithFlagView>(R.id.nwfv_answer_list).setNameFlag(data.isVip, data.isLecturer)
            }
            itemView.findViewById<EmojiTextview>(R.id.tv_answer_brief).text = data.answerText

            val timeString = DynamicDateUtil.formatMsgData(data.answerTime, mRegionFormat, mOnlyHourFormat, mAllFormat,
                mDate, mTodayCalendar, mOtherCalendar)
            // A null time string leaves only the prefix "发布于" in the view.
            itemView.findViewById<TextView>(R.id.tv_pb_list_time).text = "发布于${timeString ?: ""}"
            itemView.findViewById<TextView>(R.id.tv_pb_list_comment).text = NumberUtil.formatNumber(data.commentCount)
            // Only canDel equal to "1" shows the delete button; any other value, null included,
            // hides it and drops the old listener.
            if(data.canDel == "1") {
                itemView.findViewById<TextView>(R.id.tv_pb_answer_delete).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_pb_answer_delete).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mCallback?.deleteAnswer(data)
                    }
                })
            } else {
                itemView.findViewById<TextView>(R.id.tv_pb_answer_delete).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_pb_answer_delete).setOnClickListener(null)
            }

            // The hot icon is loaded when isHandpick is "0" and cleared for every other value.
            if(data.isHandpick == "0") {
                ImageLoaderUtil.loadImage(context, R.drawable.icon_postbar_hot, itemView.findViewById<ImageView>(R.id.iv_pb_answer_hot))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_pb_answer_hot).setImageDrawable(null)
            }

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Passes the position captured at bind time, not one looked up at click time.
                    mCallback?.lookDetail(position)
                }
            })

            itemView.findViewById<RoundBgTextView>(R.id.rgv_pb_list).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Bypasses mCallback and passes the constructor's askId, this answer's id and
                    // its comment count as a Long.
                    PostBarCommentActivity.startThisActivity(context, askId, data.answerId, data.commentCount.toLong())
                }
            })

            itemView.findViewById<PostBarGoodParentView>(R.id.pbv_pb_list).setBtnsInfo(data, mGreenColor)
            // The left button reports onLeftGood and the right one reports onOpponent, each with
            // the bound answer.
            itemView.findViewById<PostBarGoodParentView>(R.id.pbv_pb_list).setGoodListener(object : PostBarGoodParentView.GoodCallback {
                override fun onLeftGood() {
                    mCallback?.onLeftGood(data)
                }

                override fun onRightGood() {
                    mCallback?.onOpponent(data)
                }
            })


        }



    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

    interface AnswerCallback {
        fun lookDetail(position: Int)
        fun onLeftGood(item: PostBarAnswerInfo)
        fun onOpponent(item: PostBarAnswerInfo)
        fun deleteAnswer(item: PostBarAnswerInfo)
    }

    fun setAnswerListener(listener: AnswerCallback) {
        mCallback = listener
    }
}
