/*
 * Binds ranking rows in a RecyclerView list, one OnttRank per row, showing avatar, name, a rank
 * badge or number, and profit. Tapping a row opens OnttCampActivity for that row's user and class.
 * The adapter builds a single Intent once and reuses it for every click.
 */
package com.zy.ontt.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.ontt.R
import com.zy.ontt.bean.OnttRank
import com.zy.ontt.ui.campinfo.OnttCampActivity

import kotlinx.android.synthetic.main.ontt_item_rv_rank.view.*

class OnttRankAdapter (val context: Context) : CommonRvAdapter<OnttRank, OnttRankAdapter.ViewHolder>(context) {

    private var mIntent: Intent? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.ontt_item_rv_rank, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: OnttRank) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.civ_rank_head)
        holder.itemView.tv_rank_name.text = data.userName

        // Ranks are compared as strings. Ranks "1" to "3" get a medal image and an empty number
        // label, and any other rank shows its text. Every branch sets both views, so a recycled
        // holder keeps nothing from its previous row.
        if (data.rank == "1") {
            ImageLoaderUtil.loadImage(context, R.mipmap.ontt_rank1, holder.itemView.iv_rank_num)
            holder.itemView.tv_rank_num.text = null
        } else if (data.rank == "2") {
            ImageLoaderUtil.loadImage(context, R.mipmap.ontt_rank2, holder.itemView.iv_rank_num)
            holder.itemView.tv_rank_num.text = null
        } else if (data.rank == "3") {
            ImageLoaderUtil.loadImage(context, R.mipmap.ontt_rank3, holder.itemView.iv_rank_num)
            holder.itemView.tv_rank_num.text = null
        } else {
            ImageLoaderUtil.loadImage(context, 0, holder.itemView.iv_rank_num)
            holder.itemView.tv_rank_num.text = data.rank
        }

        holder.itemView.tv_rank_y.text = data.profit

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A row missing userId or classNum only shows a toast and never navigates.
                if (TextUtils.isEmpty(data.userId) || TextUtils.isEmpty(data.classNum)) {
                    ToastUtil.showToast("暂无每日明细")
                    return
                }
                // The Intent is created lazily and shared across rows. Every click rewrites the
                // same three extras, so each start carries the tapped row's values.
                if (mIntent == null) {
                    mIntent = Intent(context, OnttCampActivity::class.java)
                }
                mIntent?.putExtra("showrank", false)
                mIntent?.putExtra("userId", data.userId)
                mIntent?.putExtra("classNum", data.classNum)
                context.startActivity(mIntent)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
