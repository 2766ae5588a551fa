/*
 * Shows a list of answers, one per row, with each row's avatar, name flags, text, posting time and
 * a delete button that appears only when the answer allows it. Each row's layout also carries the
 * question title, view count and answer count from the constructor, plus invite and answer
 * buttons. Taps on delete, invite or answer go to the listener set through setAnswerListener, and
 * do nothing until one is set. The date formats, Date and calendars are built once per adapter and
 * handed to DynamicDateUtil.formatMsgData on every bind, so all rows reuse the same instances.
 */
package com.ixvetor.jstudy.postbar.answerdetail

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.green.hand.library.widget.EmojiTextview
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.util.PostBarUtil
import com.ixvetor.jstudy.view.postbar.PostBarAnswerBtnsView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PostBarAnswerDetailAdapter(
        val context: Context,
        val title: String?,
        val tr: Long,
        val answerCount: Long
) : CommonRvAdapter<PostBarAnswerInfo, PostBarAnswerDetailAdapter.ViewHolder>(context) {

    private val mGreenColor = Color.parseColor("#30b871")

    /**
     * Created once and reused on every bind, together with the formats, Date and calendars below,
     * so that binding a row does not allocate new formatter objects.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")//不显示年份
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")//显示全部
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view takes its layout params from parent but is not attached to it, because the
        // RecyclerView attaches row views itself.
        val root = mInflater.inflate(R.layout.item_rv_postbar_answer_detail, parent, false)
        return ViewHolder(root)
    }

    /**
     * Views are looked up by id on each bind, because the ViewHolder keeps no view references.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: PostBarAnswerInfo) {
        ImageLoaderUtil.loadLittleAvatar(context, data.answerUserHead, holder.itemView.findViewById<CircleImageView>(R.id.civ_pd_detail_avatar))
        holder.itemView.findViewById<NameWithFlagView>(R.id.nwfv_pd_detail_answer).setNameValue(data.answerUserName)
        // An anonymous answer always gets the flag pair "1","1", whatever the author's own isVip
        // and isLecturer values are.
        if(data.isAnonymous == "1"){
            holder.itemView.findViewById<NameWithFlagView>(R.id.nwfv_pd_detail_answer).setNameFlag("1","1")
        }else{
            holder.itemView.findViewById<NameWithFlagView>(R.id.nwfv_pd_detail_answer).setNameFlag(data.isVip,data.isLecturer)
        }

        holder.itemView.findViewById<EmojiTextview>(R.id.tv_pb_detail_content).setText(data.answerText)

        // formatMsgData can give null, and then the label shows only the prefix.
        val time = DynamicDateUtil.formatMsgData(data.answerTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        holder.itemView.findViewById<TextView>(R.id.tv_pb_detail_time).text = "发布于" + (time?:"")

        // Both branches set the visibility and the click listener because holders are recycled,
        // and a reused row must not keep the previous answer's delete button or delete action.
        if(data.canDel == "1"){//是否可删除，1：可删除
            holder.itemView.findViewById<TextView>(R.id.tv_pb_delete).visibility = View.VISIBLE
            // The answerId is captured when the row is bound, so a tap deletes the answer this row
            // showed at that time.
            holder.itemView.findViewById<TextView>(R.id.tv_pb_delete).setOnClickListener {
                mCallback?.onDeleteAnswer(data.answerId)
            }
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_pb_delete).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_pb_delete).setOnClickListener(null)
        }
    }

    /**
     * Stays null until setAnswerListener is called, and every use goes through a safe call.
     */
    private var mCallback: AnswerCallback? = null

    fun setAnswerListener(listener: AnswerCallback) {
        this.mCallback = listener
    }


    /**
     * onInvated and onToAnswer are forwarded from the PostBarAnswerBtnsView in each row, and
     * onDeleteAnswer comes from the row's delete button.
     */
    interface AnswerCallback {
        fun onInvated()

        fun onToAnswer()

        fun onDeleteAnswer(answerId: String?)
    }

    /**
     * Inner, so it can read the adapter's title, tr, answerCount and mCallback. These views are
     * filled once when the holder is created, not on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<EmojiTextview>(R.id.etv_pb_answer_htitle).text = this@PostBarAnswerDetailAdapter.title
            itemView.findViewById<TextView>(R.id.tv_scan_sum).text = PostBarUtil.formatTr(tr)
            itemView.findViewById<TextView>(R.id.tv_answer_sum).text = PostBarUtil.formatAnswerCount(this@PostBarAnswerDetailAdapter.answerCount)

            // The wrapper reads mCallback when the tap happens, so a listener set after the
            // holders exist still receives the taps.
            itemView.findViewById<PostBarAnswerBtnsView>(R.id.pbv_answer_view).setPostBarAnswerListener(object : PostBarAnswerBtnsView.PostBarAnswerCallback {
                override fun onInvated() {
                    mCallback?.onInvated()
                }

                override fun onToAnswer() {
                    mCallback?.onToAnswer()
                }
            })
        }
    }
}
