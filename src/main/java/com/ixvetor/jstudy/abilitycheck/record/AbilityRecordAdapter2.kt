/*
 * Binds AbilityUsers check records to rows. Each row shows a title with the post name in green,
 * the checked person's name and employee number, a score line or a pending notice, a grade image
 * and the check time. A record with no compositeScore is treated as waiting for the second
 * checker: the detail label is hidden and tapping shows a toast. A record with a score opens
 * AbilitySecheckActivity with that record's ids, name and employee number.
 */
package com.ixvetor.jstudy.abilitycheck.record

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers

/**
 * Description 检核记录
 */
class AbilityRecordAdapter2(val context: Context) : CommonRvAdapter<AbilityUsers, AbilityRecordAdapter2.ViewHolder>(context) {
    /**
     * One span instance is shared by every row. It colors only the post-name prefix of the title.
     */
    private val mForegroundSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#31B871"))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_ability_record2, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityUsers) {
        // postName falls back to "" so the span range stays valid. For example, "店长" with title
        // "A" gives "店长 A" with 0 to 2 colored. A null post name gives an empty range from 0 to 0.
        val postName = data.postName ?: ""
        val spannableString = SpannableString("$postName ${data.title ?: ""}")
        spannableString.setSpan(mForegroundSpan, 0, postName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.itemView.findViewById<TextView>(R.id.tv_record_title).text = spannableString
        holder.itemView.findViewById<TextView>(R.id.tv_record_men).text = "${data.abilityUserName ?: ""}(${data.empNum ?: ""})"
        // An empty or missing compositeScore selects the pending layout.
        if (data.compositeScore.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_record_score).text = "待第二次检核"
            // INVISIBLE keeps the label's space, so the row layout is the same in both states.
            holder.itemView.findViewById<TextView>(R.id.tv_record_detail).visibility = View.INVISIBLE
            ImageLoaderUtil.loadImage(context, 0, holder.itemView.findViewById<ImageView>(R.id.iv_record_status))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_record_score).text = "${data.compositeScore ?: "0"}分(满分${data.compositeFullScore ?: "0"}分)"
            holder.itemView.findViewById<TextView>(R.id.tv_record_detail).visibility = View.VISIBLE
            ImageLoaderUtil.loadImage(context, data.gradeUrl, holder.itemView.findViewById<ImageView>(R.id.iv_record_status))
        }

        // A missing check time shows "-".
        holder.itemView.findViewById<TextView>(R.id.tv_record_time).text = data.checkTime ?: "-"
        // The click handler repeats the compositeScore check, so what a tap does matches the state
        // the row shows.
        holder.itemView.setOnClickListener {
            if (data.compositeScore.isNullOrEmpty()) {
                ToastUtil.showCustomToast("待第二位检核官检核完成才可查看结果！")
            } else {
                AbilitySecheckActivity.startThisActivity(context, data.abilityId, data.abilityUserId, data.abilityUserName, data.empNum)
            }
        }
    }

    /**
     * The holder caches no views, so bindHolder calls findViewById on itemView for every field on
     * each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
