/*
 * Binds each LearnCardHisList entry into a row of the men_item_rv_learncard_list layout, building
 * on CommonRvAdapter, which supplies mInflater and calls bindHolder with each position's data.
 * Binding fills in the avatar, name, category, a start and end date and a status image. It also
 * sets a click listener that opens LearncardDetailActivity for that entry. The two date formats
 * are shared by every row: each timestamp is parsed with the full pattern and rewritten with the
 * date-only one.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.LearnCardHisList
import com.zy.mentor.prentice.learcard.detail.LearncardDetailActivity
import kotlinx.android.synthetic.main.men_item_rv_learncard_list.view.*

import java.text.SimpleDateFormat

class LearcardListAdapter(val context: Context) :
    CommonRvAdapter<LearnCardHisList, LearcardListAdapter.ViewHolder>(context) {

    /**
     * Source pattern for passTime and endTime. Both formats are created once per adapter and
     * reused on every bind rather than per row.
     */
    private val mReginFormate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetFormate = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_learncard_list, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LearnCardHisList) {
        ImageLoaderUtil.loadLittleAvatar(context, data.masterHead, holder.itemView.civ_pren)
        holder.itemView.tv_pren_name.text = data.masUserName
        holder.itemView.tv_pren_dept_title.text = "学习品类:"
        holder.itemView.tv_pren_dept.text = data.categoryName ?: "暂无信息"
        // A value shaped like the full pattern keeps only its yyyy-MM-dd part and drops the
        // trailing HH:mm:ss time.
        val startDate = DateUtil.formatDate(data.passTime, mReginFormate, mTargetFormate)
        val endDate = DateUtil.formatDate(data.endTime, mReginFormate, mTargetFormate)

        // TextUtils.isEmpty is true for both null and an empty string, so either outcome of the
        // conversion shows a dash.
        if (!TextUtils.isEmpty(startDate)) {
            holder.itemView.tv_time_start.text = startDate
        } else {
            holder.itemView.tv_time_start.text = "-"
        }
        if (!TextUtils.isEmpty(endDate)) {
            holder.itemView.tv_time_end.text = endDate
        } else {
            holder.itemView.tv_time_end.text = "-"
        }
        // Only status values 3, 5 and 6 have their own drawable; any other status, including null,
        // falls to the else branch with resource id 0.
        when (data.status) {
            "3" -> {
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.men_learn_card_out_suc,
                    holder.itemView.iv_learn_card_status
                )
            }
            "5" -> {
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.men_learn_card_out_fail,
                    holder.itemView.iv_learn_card_status
                )
            }
            "6" -> {
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.men_learn_card_kh,
                    holder.itemView.iv_learn_card_status
                )
            }
            else -> {
                ImageLoaderUtil.loadImage(context, 0, holder.itemView.iv_learn_card_status)
            }
        }
        // The listener is set again on every bind, so a recycled row opens the entry it currently
        // shows, captured through data.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, LearncardDetailActivity::class.java)
            // The detail screen receives only the status and relationId strings, not the whole
            // entry.
            intent.putExtra("status",data.status)
            intent.putExtra("relationId",data.relationId)
            context.startActivity(intent)

        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
