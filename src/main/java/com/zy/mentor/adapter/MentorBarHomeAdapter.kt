/*
 * Binds MentorBar records into the rows of a RecyclerView adapter that supports headers. Each row
 * gets a title, avatar, date, approval count and three content lines, and a tap opens a detail
 * screen. The record's type string picks what the row shows: "1" and "2" each choose three
 * labelled fields and a title color, and any other type blanks the content lines. formateTitle and
 * formateString build the styled text. Both rely on fixed prefix lengths, so their span offsets
 * must change if those prefix literals change.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.mentor.R
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.prentice.mentorbar.MentorBarDetailActivity

/**
 * ViewHolder caches nothing, so every bind looks its views up again with findViewById. The only
 * state kept between binds is the two title colors.
 */
class MentorBarHomeAdapter(val context: Context) : CommonHeaderRvAdapter<MentorBar, MentorBarHomeAdapter.ViewHolder>(context) {
    private val mBlueColor = Color.parseColor("#0D9BFF")
    private val mBroweColor = Color.parseColor("#FF7B2E")

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.men_item_rv_men_bar_home, parent, false))
    }

    override fun bindHolder(holder: ViewHolder?, position: Int, data: MentorBar?) {
        // A null holder or null data leaves the row untouched, so a recycled row keeps whatever it
        // last showed.
        if (holder != null && data != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_bar_title).text = formateTitle(data)
            ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_bar_avatar))
            holder.itemView.findViewById<TextView>(R.id.tv_bar_date).text = DateUtil.formatOnlyDate(data.stbCreateTime)
            holder.itemView.findViewById<TextView>(R.id.tv_bar_approved).text = NumberUtil.formatNumber(data.yesCount) + " 赞同"
            // Max lines of the second content line is set in every branch because rows are
            // recycled. Type "2" allows two lines for the answer, and the other types allow one.
            if (data.type == "1") {
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_next).setMaxLines(1)
                // Each prefix is four characters plus a colon, five in all, which is exactly where
                // formateString starts its bold span. A missing field becomes an empty string or a
                // fallback text after the prefix.
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_current).text = formateString("本周工作:" + (data.newJob
                        ?: ""))
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_next).text = formateString("下周工作:" + (data.lastJob
                        ?: "无"))
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_get).text = formateString("心得体会:" + (data.otherMatter
                        ?: "无"))
            } else if (data.type == "2") {
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_next).setMaxLines(2)
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_current).text = formateString("师傅命题:" + (data.taskSubject
                        ?: ""))
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_next).text = formateString("徒弟回答:" + (data.complete
                        ?: ""))
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_get).text = formateString("师傅评价:" + (data.masterComment
                        ?: "无"))
            } else {
                // Unknown types clear all three lines so that text from a previously bound record
                // cannot remain in a recycled row.
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_next).setMaxLines(1)
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_current).text = null
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_next).text = null
                holder.itemView.findViewById<TextView>(R.id.tv_bar_work_get).text = null
            }
            // The listener captures this bind's position and data, and passes both to the detail
            // screen as extras.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val i = Intent(context, MentorBarDetailActivity::class.java)
                    i.putExtra("position", position)
                    i.putExtra("data", data)
                    context.startActivity(i)
                }
            })
        }
    }

    /**
     * Returns null when userName is null, which clears the title. Otherwise the text is the name,
     * a fixed three-character connector and a type label, and only the label is colored. Example:
     * a four-character name with type "1" gives length 4+3+4=11, so the color spans 7 to 11. Any
     * other type leaves the label empty, so the colored range is empty and the color stays black.
     */
    private fun formateTitle(data: MentorBar): CharSequence? {
        val state: SpannableString
        var mColor = Color.BLACK
        var mContent = ""
        val userName = data.userName ?: return null
        if (data.type == "1") {
            mColor = mBroweColor
            mContent = "每周周报"
        } else if (data.type == "2") {
            mColor = mBlueColor
            mContent = "命题作业"
        }
        state = SpannableString(userName + "分享的" + mContent)
        state.setSpan(ForegroundColorSpan(mColor), userName.length + 3,
                state.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return state
    }

    /**
     * Bolds everything from index 5 to the end and leaves the five-character prefix plain. Callers
     * must pass a string at least five characters long, which every prefix used in bindHolder
     * satisfies.
     */
    private fun formateString(targetString: String): CharSequence {
        val state = SpannableString(targetString)
        state.setSpan(StyleSpan(Typeface.BOLD), 5, state.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return state
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
