/*
 * Binds each WorkLearnCard to one RecyclerView row. Each row gets text fields, a 3-column image
 * grid and a score badge whose picture and label follow the score. bindHolder fills the text
 * first, then passes the comma-split links to the holder's grid adapter, and calls setScoreValue
 * last, so the score label always ends up as setScoreValue leaves it.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.WorkLearnCard
import kotlinx.android.synthetic.main.men_item_rv_learncard_work.view.*

class WorkLearnCardAdapter(val context: Context) : CommonRvAdapter<WorkLearnCard, WorkLearnCardAdapter.ViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_learncard_work, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: WorkLearnCard) {
        holder.itemView.tv_ms_title_title.text = data.taskSubject
        holder.itemView.tv_pren_title_title.text = data.complete
        holder.itemView.tv_date.text = data.subTime
        holder.itemView.tv_comment.text = data.masterComment
        // Interim label only: setScoreValue at the end of bindHolder overwrites it, and clears it
        // when the score is null or not numeric.
        holder.itemView.tv_detail_sore.text = "${data.score ?: "0"}分"
        // isEmpty is true for both null and "", so either one empties the grid; "a.jpg,b.jpg"
        // splits into two image entries.
        if (TextUtils.isEmpty(data.linkAddr)) {
            holder.mImageAdapter?.refreshData(null)
        } else {
            holder.mImageAdapter?.refreshData(data.linkAddr?.split(","))
        }
        holder.setScoreValue(data.score)
    }


    // Inner class so that init can reach the adapter's context; each holder builds one grid
    // adapter and reuses it on every rebind.
    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        var mImageAdapter: MentorBarImageAdapter? = null

        init {
            itemView.lcgv_pic_learn_card.apply {
                layoutManager = GridLayoutManager(this@WorkLearnCardAdapter.context, 3)
                mImageAdapter = MentorBarImageAdapter(this@WorkLearnCardAdapter.context)
                adapter = mImageAdapter
            }
        }

        /**
         * Score "85" gives the green badge, "59" the red one, and "75" falls through to
         * men_ic_score_blown; each is labelled with the raw score plus 分. Input such as "8.5" or
         * "" makes parseInt throw, so the catch repeats the null branch and empties the label.
         */
        fun setScoreValue(score: String?) {

            if (score == null) {
                ImageLoaderUtil.loadImage(context, 0, itemView.iv_detail_score_bg)
                itemView.tv_detail_sore.text = null
                return
            }

            try {
                val scoreValue = Integer.parseInt(score)
                when {
                    scoreValue >= 80 -> {
                        ImageLoaderUtil.loadImage(context, R.mipmap.men_ic_score_green, itemView.iv_detail_score_bg)
                        itemView.tv_detail_sore.text = "${score}分"
                    }
                    scoreValue < 60 -> {
                        ImageLoaderUtil.loadImage(context, R.mipmap.men_ic_score_red, itemView.iv_detail_score_bg)
                        itemView.tv_detail_sore.text = "${score}分"
                    }
                    else -> {
                        ImageLoaderUtil.loadImage(context, R.mipmap.men_ic_score_blown, itemView.iv_detail_score_bg)
                        itemView.tv_detail_sore.text = "${score}分"
                    }
                }
            } catch (e: Exception) {
                ImageLoaderUtil.loadImage(context, 0, itemView.iv_detail_score_bg)
                itemView.tv_detail_sore.text = null
            }
        }
    }

}
