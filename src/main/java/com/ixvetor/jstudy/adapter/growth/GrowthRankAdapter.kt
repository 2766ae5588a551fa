/*
 * Shows the growth ranking list and the follow button on each row. bindHolder marks the first
 * three positions with medal images and later positions with their number, then fills in name,
 * avatar, department, pass count and average score. The button's label and colours come from
 * isOneself first and isFollow second. A click forwards the row's GrowthRank to the
 * GrowthFocusCallback set through setGrowthListener. mCallback is read only when a click happens,
 * so a listener set after rows are bound still receives their clicks.
 */
package com.ixvetor.jstudy.adapter.growth

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthRank
import com.zy.mentor.widget.GrantBtnView

/**
 * 成长引擎排行榜Adapter
 */
class GrowthRankAdapter(val context: Context) : CommonRvAdapter<GrowthRank, GrowthRankAdapter.ViewHolder>(context) {

    // 未关注时的背景颜色
    private val mUnFocusBgColor = Color.parseColor("#179964")
    // 未关注时的前景颜色
    private val mUnFocusForceColor = Color.parseColor("#30B871")
    // 关注时的背景颜色
    private val mFocusBgColor = Color.parseColor("#6E7C75")
    // 关注时的前景颜色
    private val mFocusForceColor = Color.parseColor("#9FA9A4")

    /**
     * Stays null until setGrowthListener is called, and while it is null, clicks are silently
     * ignored.
     */
    private var mCallback: GrowthFocusCallback? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_growth_rank, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: GrowthRank) {
        // Positions 0, 1 and 2 get the rank1 to rank3 images with the number text cleared. Every
        // branch sets both the image and the text, so a recycled holder does not keep the previous
        // row's rank.
        when (position) {
            0 -> {
                ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_rank1, holder.itemView.findViewById<ImageView>(R.id.iv_rank_seq))
                holder.itemView.findViewById<TextView>(R.id.tv_growth_rank).text = null
            }
            1 -> {
                ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_rank2, holder.itemView.findViewById<ImageView>(R.id.iv_rank_seq))
                holder.itemView.findViewById<TextView>(R.id.tv_growth_rank).text = null
            }
            2 -> {
                ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_rank3, holder.itemView.findViewById<ImageView>(R.id.iv_rank_seq))
                holder.itemView.findViewById<TextView>(R.id.tv_growth_rank).text = null
            }
            else -> {
                ImageLoaderUtil.loadImage(context, 0, holder.itemView.findViewById<ImageView>(R.id.iv_rank_seq))
                // A row past the top three shows its 1-based position, so position 3 shows "4".
                holder.itemView.findViewById<TextView>(R.id.tv_growth_rank).text = "${position+1}"
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_rank_name).text = data.userName   // 学员姓名
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_growth_rank)) // 头像
        holder.itemView.findViewById<TextView>(R.id.tv_rank_dept).text = data.dept         // 部门
        // A null passCount or avgScore is shown as "0", giving "已通关0关" or "平均得分0分".
        holder.itemView.findViewById<TextView>(R.id.tv_rank_suc_sum).text = "已通关${data.passCount ?: "0"}关" // 累计通关数
        holder.itemView.findViewById<TextView>(R.id.tv_rank_score).text = "平均得分${data.avgScore ?: "0"}分"       // 所有关卡平均得分
        // isOneself "1" takes priority over isFollow: the user's own row gets a blank, fully
        // transparent button. After that, isFollow "0" shows the followed label and colours, and
        // any other value, including null, shows the follow label.
        if (data.isOneself == "1") {    // 是自己
            holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).text = null
            holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).setBtnColor(Color.TRANSPARENT, Color.TRANSPARENT)
        } else if (data.isFollow == "0"){   // 已关注
            holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).text = "已关注"
            holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).setBtnColor(mFocusBgColor, mFocusForceColor)
        } else {
            holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).text = "关注"
            holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).setBtnColor(mUnFocusBgColor, mUnFocusForceColor)
        }
        // 设置排行按钮的点击事件
        holder.itemView.findViewById<GrantBtnView>(R.id.gbv_rank_focus_status).setOnClickListener(object : View.OnClickListener{
            // A new listener is set on every bind, replacing the holder's previous one, so it
            // always captures this row's data. The adapter does not change isFollow or rebind the
            // row itself, so the label only changes once the data is updated and the row is
            // rebound.
            override fun onClick(v: View?) {
                if (data.isOneself != "1") {    // 不是自己才可以关注 或者取消关注
                    mCallback?.focusCallback(data)
                }
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only one callback is kept, and each call replaces the previous listener.
     */
    fun setGrowthListener(listener: GrowthFocusCallback) {
        mCallback = listener
    }

    /**
     * Receives the GrowthRank of the clicked row, and never for the user's own row.
     */
    public interface GrowthFocusCallback {
        fun focusCallback(data: GrowthRank)
    }
}
