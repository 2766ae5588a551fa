/*
 * Shows a list of TreeRewards as rows of tree_item_rv_rewards, each with the prize image and prize
 * name.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeRewards

import kotlinx.android.synthetic.main.tree_item_rv_rewards.view.*

/**
 * des: 奖品 Adapter
 */
class TreeRewardAdapter(val context: Context): CommonRvAdapter<TreeRewards, TreeRewardAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_rewards, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeRewards) {
        // The prize image is loaded from prizeUrl into iv_reward_img through ImageLoaderUtil,
        // using the context the constructor keeps as a property.
        ImageLoaderUtil.loadImage(context, data.prizeUrl, holder.itemView.iv_reward_img)
        holder.itemView.tv_first_reward_name.text = data.prizeName
    }




    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
