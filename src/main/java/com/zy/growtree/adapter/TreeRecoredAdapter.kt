/*
 * Turns each TreeDynamic record into a row of tree_item_rv_recored that shows a description, an
 * amount in grams and the date. CommonRvAdapter hands each item to bindHolder and supplies the
 * mInflater used to build rows.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeDynamic

import kotlinx.android.synthetic.main.tree_item_rv_recored.view.*

/**
 * des: 收益 Adapter
 */
class TreeRecoredAdapter(context: Context) : CommonRvAdapter<TreeDynamic, TreeRecoredAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_recored, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeDynamic) {
        holder.itemView.tv_tree_record_name.text = formatDynamicInfo(data)
        // The sign of happenNum is dropped, so -20 and 20 both show as "20g".
        holder.itemView.tv_tree_record_num.text = "${Math.abs(data.happenNum)}g"
        holder.itemView.tv_tree_record_time.text = DateUtil.formatOnlyDate(data.dateTime)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Picks the label by source. Sources 1 and 3 get fixed text, and 4 and 5 put userName into the
    // text, using an empty string when it is null. Any other source falls back to billMsg, which
    // may be null.
    private fun formatDynamicInfo(data: TreeDynamic): CharSequence? {
        return when (data.source) {
            1 -> "收取成长值"
            3 -> "给成长树浇水"
            4 -> "帮${data.userName ?: ""}浇水"
            5 -> "${data.userName ?: ""}帮我浇水"
            else -> data.billMsg
        }
    }

}
