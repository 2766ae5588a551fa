/*
 * Binds reward entries into list rows, each showing a prize image loaded from prizeUrl and the
 * prize name. Rows have no click handling, and the adapter keeps no state of its own beyond what
 * CommonRvAdapter holds.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeRewards

class TreeObtainAdapter(val context: Context) : CommonRvAdapter<TreeRewards, TreeObtainAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_obtain, parent, false))

    }

    /**
     * Both fields are set on every bind, so a recycled row's image and name are always replaced
     * with the current reward's values.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeRewards) {

        ImageLoaderUtil.loadImage(context, data.prizeUrl, holder.itemView.findViewById<ImageView>(R.id.iv_obtain))

        holder.itemView.findViewById<TextView>(R.id.tv_obtain_name).text = data.prizeName

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
