/*
 * Binds each PostBar item to a row of item_rv_personal_ask and builds the same badge-prefixed
 * title as the answer adapter. It passes tr and answerCount to a PersonAskTrView and shows
 * publishtime as a date without time of day. Tapping a row opens PostBarAnswerListActivity with
 * that item's askId.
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
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerListActivity
import com.ixvetor.jstudy.postbar.postlist.PostBar
import com.ixvetor.jstudy.postbar.postlist.PostBarHotAnswerSpan

import java.text.SimpleDateFormat

class PersonAskAdapter(val context: Context) : CommonHeaderRvAdapter<PostBar, PersonAskAdapter.ViewHolder>(context) {

    private val mHotSpan = PostBarHotAnswerSpan(context)

    private val mImageSpan = ImageSpan(context, R.drawable.icon_postbar_title_hot_v1)

    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Unlike the answer adapter's target pattern, this one drops hours and minutes, so only the
     * day is shown.
     */
    private val mTargetFormat = SimpleDateFormat("yyyy年MM月dd日")


    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_personal_ask, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: PostBar) {
        // The rule is the same as in the answer list: only an isHandpick equal to "0" gets the
        // image span plus a space. Any other value, null included, gets mHotSpan with no space.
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
        holder.trView.setTrData(data.tr,data.answerCount)
        // No prefix label is added here, unlike the answer row's time text.
        holder.timeView.setText(DateUtil.formatDate(data.publishtime, mRegionFormat, mTargetFormat))

        holder.itemView.setOnClickListener {
            val intent  = Intent(context, PostBarAnswerListActivity::class.java)
            intent.putExtra("askId", data.askId)
            context.startActivity(intent)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title:TextView = itemView.findViewById(R.id.etv_person_title)
        val trView: PersonAskTrView= itemView.findViewById(R.id.pat_person_tr)
        val timeView: TextView = itemView.findViewById(R.id.tv_person_time)
    }
}
