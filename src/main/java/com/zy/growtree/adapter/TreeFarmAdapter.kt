/*
 * Lists TreeFarm entries, each showing the tree image, its name and how many have been grown.
 * Tapping a row starts TreeAchieveActivity for that tree's id, with the isLookDetail extra set to
 * true. The constructor context is kept as a property for image loading and for launching the
 * activity from the click handler.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeFarm
import com.zy.growtree.ui.achieve.TreeAchieveActivity

class TreeFarmAdapter(context: Context) : CommonRvAdapter<TreeFarm, TreeFarmAdapter.ViewHolder>(context) {

    val context: Context = context

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeFarm) {
        ImageLoaderUtil.loadImage(context, data.treeUrl, holder.itemView.findViewById(R.id.iv_farm_tree))

        holder.itemView.findViewById<TextView>(R.id.tv_farm_name).text = data.treeName
        // getCount is interpolated as is, so a null value prints as "null" in the label.
        holder.itemView.findViewById<TextView>(R.id.tv_farm_growed).text = "已种成${data.getCount}棵"

        // The listener is rebound on each bind so that it captures the treeId of the item
        // currently shown in this recycled row.
        holder.itemView.setOnClickListener {
            val intent = Intent(this@TreeFarmAdapter.context, TreeAchieveActivity::class.java)
            intent.putExtra("treeId", data.treeId)
            intent.putExtra("isLookDetail", true)
            this@TreeFarmAdapter.context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_farm, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
