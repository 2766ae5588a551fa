/*
 * Binds TreeDynamic records into a timeline row: a formatted time, top and bottom dot views, and a
 * description. The top dot is shown only for items flagged first and the bottom dot only for items
 * flagged last. formatDynamicInfo picks the text by the record's source code. Codes 4 to 7 build a
 * sentence from userName and happenNum with a bold span on the actor. Any other code shows
 * billMsg, or empty text when it is null.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeDynamic

class TreeDynamicAdapter(context: Context) : CommonRvAdapter<TreeDynamic, TreeDynamicAdapter.ViewHolder>(context) {

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeDynamic) {
        holder.itemView.findViewById<TextView>(R.id.tv_tree_dynamic_time).text = DateUtil.formatClockDate(data.dateTime)
        // Both visibility branches are set because recycled rows would otherwise keep dots from an
        // earlier item.
        if (data.isFirstItem) holder.itemView.findViewById<View>(R.id.v_tree_dynamic_dot_top).visibility = View.VISIBLE else holder.itemView.findViewById<View>(R.id.v_tree_dynamic_dot_top).visibility = View.INVISIBLE
        if (data.isLastItem) holder.itemView.findViewById<View>(R.id.v_tree_dynamic_dot_bottom).visibility = View.VISIBLE else holder.itemView.findViewById<View>(R.id.v_tree_dynamic_dot_bottom).visibility = View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_tree_dynamic_desc).text = formatDynamicInfo(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_dynamic, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Sources 4 and 6 bold only the first character, the leading "我". Sources 5 and 7 bold from 0
     * to the length of userName. For example, userName "abc" with happenNum 20 under source 5
     * gives "abc 帮你浇水获得了20g成长值" with characters 0–3 bold. A null userName yields an empty 0–0
     * span, and the text starts with a space.
     */
    private fun formatDynamicInfo(data: TreeDynamic): CharSequence {
        val info: SpannableString
        when (data.source) {
            //自己浇水成果
            4 -> {
                info = SpannableString("我 帮" + data.userName + "浇水获得了" + data.happenNum + "g成长值")
                info.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            //好友浇水
            5 -> {
                info = SpannableString((data.userName
                        ?: "") + " 帮你浇水获得了" + data.happenNum + "g成长值")
                info.setSpan(StyleSpan(Typeface.BOLD), 0, if (data.userName == null) 0 else data.userName!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            //收取好友
            6 -> {
                info = SpannableString("我 收取了" + (data.userName ?: "") + data.happenNum + "g成长值")
                info.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            //好友收取
            7 -> {
                info = SpannableString((data.userName
                        ?: "") + " 来收取了" + Math.abs(data.happenNum) + "g成长值")
                info.setSpan(StyleSpan(Typeface.BOLD), 0, if (data.userName == null) 0 else data.userName!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else -> {
                // Fallback for any unlisted source; no span is applied.
                info = SpannableString(data.billMsg ?: "")
            }
        }

        return info
    }
}
