/*
 * Binds each TryExam item to a RecyclerView row: title, publisher, creation time, a formatted
 * participant count and an action label. Tapping that label opens PaperInfoActivity for the item's
 * paper. The isFrom constructor flag picks the mode, and only value 1 rewrites the label from the
 * item's isExam status. The two decorative background images are loaded once per view holder, not
 * on every bind.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.bean.TryExam

class TryExamAdapter(val context: Context, val isFrom: Int = 0) : CommonRvAdapter<TryExam, TryExamAdapter.ViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_try_exam,parent,false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TryExam) {
        holder.itemView.findViewById<TextView>(R.id.tv_try_exam_title).text = data.paperName
        holder.itemView.findViewById<TextView>(R.id.tv_try_exam_sub_title).text = data.publisher
        holder.itemView.findViewById<TextView>(R.id.tv_try_exam_time).text = "发布时间:${data.createTime ?: ""}"
        // The text always ends in the two-character suffix 人次, so the ranges number.length - 2 to
        // number.length style only that suffix and never the formatted number.
        val number = SpannableString("${NumberUtil.formatNumber(data.examPeopleNum)}人次")
        number.setSpan(StyleSpan(Typeface.NORMAL), number.length - 2, number.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second argument true makes the size 10 a dp value, not pixels.
        number.setSpan(AbsoluteSizeSpan(10,true), number.length - 2, number.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //字号
        holder.itemView.findViewById<TextView>(R.id.tv_try_exam_people).text = number
        // Only mode 1 rewrites the label. In any other mode it keeps whatever text the layout or
        // an earlier bind gave it.
        if(isFrom == 1){
            // isExam is compared as the string "1"; every other value, null included, shows the
            // pending label.
            if(data.isExam == "1")
            holder.itemView.findViewById<RoundBgTextView>(R.id.rgtv_try_exam).text = "考核完成"
            else
                holder.itemView.findViewById<RoundBgTextView>(R.id.rgtv_try_exam).text = "待考试"
        }
        // The listener sits on the label only, not on the whole row. It captures this bind's data,
        // so a recycled row opens the paper it currently shows.
        holder.itemView.findViewById<RoundBgTextView>(R.id.rgtv_try_exam).setOnClickListener {
            PaperInfoActivity.startThisActivity(data.id,data.paperName,context)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Runs once per created holder, so the fixed drawables are not reloaded each time a row is
         * rebound.
         */
        init {
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_exam_try_up,
                itemView.findViewById(R.id.iv_try_bg_up)
            )
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_exam_try_down,
                itemView.findViewById(R.id.iv_try_bg_down)
            )
        }
    }
}
