/*
 * Binds each medal group to a row that holds a title, a three-column grid of its medals and a
 * toggle icon. Every ViewHolder owns its own MedalItemAdapter, and bindHolder hands the group's
 * medalList to it. bindHolder also builds the title with an obtained/total count. It then wires
 * the icon to switch its image and call showOrHideNotGetMedal on that nested adapter.
 */
package com.zy.medal.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.zy.medal.R
import com.zy.medal.bean.Medal

/**
 * 徽章适配器
 */
class MedalAdapter(context: Context): CommonRvAdapter<Medal, MedalAdapter.ViewHolder>(context) {

    override fun bindHolder(holder: ViewHolder, position: Int, data: Medal) {
        // The toggle state lives only in this bind's click listener, so each rebind starts it at
        // false and resets the icon to m_show_up.
        var isShowMoreItem = false
        holder.itemView.findViewById<ImageView>(R.id.iv_m_title).setImageResource(R.mipmap.m_show_up)
        holder.initTitle(data)
        holder.mAdapter?.refreshData(data.medalList)
        holder.itemView.findViewById<ImageView>(R.id.iv_m_title).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (isShowMoreItem) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_m_title).setImageResource(R.mipmap.m_show_up)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_m_title).setImageResource(R.mipmap.m_show_more)
                }
                isShowMoreItem = !isShowMoreItem
                holder.mAdapter?.showOrHideNotGetMedal()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            mInflater.inflate(R.layout.m_item_rv_medal, parent, false)
        )
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        var mAdapter: MedalItemAdapter? = null

        /**
         * Runs once per created holder, so the nested adapter and grid layout are reused when the
         * row is rebound to another group.
         */
        init {
            val mContext = itemView.context
            mAdapter = MedalItemAdapter(mContext)
            itemView.findViewById<RecyclerView>(R.id.rv_m_medals).layoutManager = GridLayoutManager(mContext, 3)
            itemView.findViewById<RecyclerView>(R.id.rv_m_medals).adapter = mAdapter
        }

        // 初始化标题数据
        fun initTitle(data: Medal) {
            val mList = data.medalList
            val mBuilder = if (!TextUtils.isEmpty(data.medalGroupName)) {
                SpannableStringBuilder(data.medalGroupName)
            } else {
                SpannableStringBuilder()
            }

            // A null list leaves the title as the group name alone, with no count.
            if (mList != null) {
                var medalNum = 0
                val mAllNum = mList.size
                for (it in mList) {
                    // Counts medals whose isGet is "0", the same value MedalItemAdapter shows in
                    // colour rather than grey.
                    if (it.isGet == "0") {
                        medalNum++
                    }
                }
                // Only the total gets the grey span: for "Run(2/5)" it runs from after the slash
                // to length - 1, covering "5" and leaving ")" uncoloured.
                mBuilder.append("($medalNum/$mAllNum)")
                // 徽章总数用灰色显示
                mBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#a5a5a5")), mBuilder.lastIndexOf("/") + 1, mBuilder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
            itemView.findViewById<TextView>(R.id.tv_m_title).text = mBuilder
        }
    }

}
