/*
 * Binds each PostBarAnswerInfo to a row of item_rv_personal_answer. The title gets a leading badge
 * span chosen by isHandpick, and the answer text, comment count and agree/oppose counts are copied
 * into the holder's views. The answer time is reformatted from the source pattern to a long
 * date-and-time pattern. Spans and formatters are created once per adapter and reused on every
 * bind, and tapping a row opens PostBarAnswerListActivity for that answer's question.
 */
package com.ixvetor.jstudy.activity.dynamic.personinfo

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerListActivity
import com.ixvetor.jstudy.postbar.postlist.PostBarHotAnswerSpan

import java.text.SimpleDateFormat

class PersonAnswerAdapter(val context: Context) : CommonHeaderRvAdapter<PostBarAnswerInfo, PersonAnswerAdapter.ViewHolder>(context) {

    /**
     * Both spans are built once and shared by every bound title, so setSpan attaches the same
     * instance to each row's string.
     */
    private val mHotSpan = PostBarHotAnswerSpan(context)

    private val mImageSpan = ImageSpan(context, R.drawable.icon_postbar_title_hot_v1)

    private val mPublishString = "发布于"

    /**
     * Parses the incoming answerTime strings, while mTargetFormat is the display pattern handed to
     * DateUtil.formatDate alongside it.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private val mTargetFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_personal_answer, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: PostBarAnswerInfo) {
        // "问答".length is 2, so the span always covers just those two leading characters. The "0"
        // branch keeps a space before askTitle and the other branch joins them directly. Any
        // isHandpick value other than "0", null included, takes the mHotSpan branch.
        val title = if (data.isHandpick == "0"){
            SpannableString("问答 " + data.askTitle).apply {
                setSpan(mImageSpan, 0, "问答".length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }else{
            SpannableString("问答" + data.askTitle).apply {
                setSpan(mHotSpan, 0, "问答".length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        holder.title.setText(title)
        holder.answer.setText(data.answerText)
        holder.commentView.setText(NumberUtil.formatNumber(data.commentCount))
        // agreeCount and opposeCount are widened with toLong before being handed to setTrData.
        holder.agreeView.setTrData(data.agreeCount.toLong(),data.opposeCount.toLong())
        holder.timeView.setText(mPublishString + " " + DateUtil.formatDate(data.answerTime, mRegionFormat, mTargetFormat))

        // The listener captures this bind's data, so a recycled holder opens the question of the
        // item last bound to it.
        holder.itemView.setOnClickListener {
            val intent  = Intent(context, PostBarAnswerListActivity::class.java)
            intent.putExtra("askId", data.askId)
            context.startActivity(intent)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title:TextView = itemView.findViewById(R.id.etv_person_ans_title)
        val answer:TextView = itemView.findViewById(R.id.etv_person_ans_des)
        val commentView:TextView = itemView.findViewById(R.id.tv_person_ans_comment)
        val timeView:TextView = itemView.findViewById(R.id.tv_person_ans_time)
        val agreeView: PersonAgreeView = itemView.findViewById(R.id.pat_person_ans_tr)
    }
}
