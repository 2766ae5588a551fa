/*
 * Shows TreeShop entries as selectable cards of tree_item_rv_shop and reports the tapped entry to
 * a listener. bindHolder fills in the background, the tree image, the three value texts and the
 * name. It then shows or hides the lock and selection views depending on whether treeId is set.
 * Selection lives in each item's isSelect flag: a tap rewrites the flags across the whole list,
 * redraws every row, then calls the TreeClickCallback registered through setTreeClickListener.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeShop

import kotlinx.android.synthetic.main.tree_item_rv_shop.view.*

/**
 * des: 树商店 Adapter
 */
class TreeShopAdapter(val context: Context): CommonRvAdapter<TreeShop, TreeShopAdapter.ViewHolder>(context) {

    // Stays null until setTreeClickListener is called, so taps before that only change the
    // selection.
    private var mCallback: TreeClickCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_shop, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeShop) {
        // The background depends on comparing isLock with the string "1". Any other value, null
        // included, gets tree_ic_farm_locked_bg.
        if (data.isLock == "1") {
            ImageLoaderUtil.loadImage(context, R.mipmap.tree_ic_farm_unlock_bg, holder.itemView.iv_farm_tree_bg)
        } else {
            ImageLoaderUtil.loadImage(context, R.mipmap.tree_ic_farm_locked_bg, holder.itemView.iv_farm_tree_bg)
        }
        ImageLoaderUtil.loadImage(context, data.treeUrl, holder.itemView.iv_farm_tree)
        // Missing values show as "0"; for example, a null needValue gives "所需学分: 0".
        holder.itemView.tv_farm_shop_score_need.text = "所需学分: " + (data.needValue ?: "0")
        holder.itemView.tv_farm_shop_grow_need.text = "成长值:   " + (data.matureValue ?: "0")
        holder.itemView.tv_farm_shop_score_get.text = "收获学分: " + (data.reward ?: "0")

        // A null treeId shows the locker icon and hides the note block and the select marker.
        if (data.treeId != null) {
            holder.itemView.iv_shop_locker.visibility = View.GONE
            holder.itemView.ll_farm_shop_note.visibility = View.VISIBLE
            holder.itemView.tv_shop_select.visibility = View.VISIBLE
        } else {
            holder.itemView.iv_shop_locker.visibility = View.VISIBLE
            holder.itemView.tv_shop_select.visibility = View.GONE
            holder.itemView.ll_farm_shop_note.visibility = View.GONE
        }

        // A null or empty treeName shows fixed placeholder text instead.
        if (!TextUtils.isEmpty(data.treeName))
            holder.itemView.tv_farm_name.text = data.treeName
        else
            holder.itemView.tv_farm_name.text = "敬请期待"

        holder.itemView.tv_shop_select.isSelected = data.isSelect

        // The listener is set again on every bind and captures this row's data, so a recycled view
        // reports the item it last bound.
        holder.itemView.setOnClickListener {
            // Clears isSelect on every item and sets it on the tapped one, so the tapped item ends
            // up as the selected entry.
            this.datas.forEach {
                if (it.isSelect)
                    it.isSelect = false
                data.isSelect = true
            }

            // A full rebind is used because the previously selected row, wherever it sits, must
            // also redraw its tv_shop_select state.
            notifyDataSetChanged()
            mCallback?.treeCallback(data)
        }
    }



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setTreeClickListener(listener: TreeClickCallback) {
        mCallback = listener
    }

    // Receives the TreeShop just tapped, after the selection flags have been updated.
    interface TreeClickCallback {
        fun treeCallback(data: TreeShop)
    }

}
