/*
 * Shows a numbered list of growth courses, one row per GrowthCourseInfo. Five type icons are
 * loaded once and sized in init, then shared by every row and chosen by lessonType when a row is
 * bound. onCreateViewHolder inflates an empty row layout, and bindHolder fills it in: title,
 * trailing type icon, pass state with its text and background colours, date, and viewer count.
 * ViewHolder keeps no view references, so each bind looks up its views with findViewById.
 */
package com.ixvetor.jstudy.adapter.growth

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RoundCornerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo

/**
 * 成长课程列表页的适配器
 */
class GrowthListAdapter(context: Context) : CommonRvAdapter<GrowthCourseInfo, GrowthListAdapter.ViewHolder>(context) {

    // 成长课程通过后的背景颜色
    private val mPassBackColor = Color.parseColor("#D2FEF0")
    // 成长课程未通过的背景颜色
    private val mUnPassBackColor = Color.parseColor("#F0F9FD")

    // 已通过 绿色 的颜色
    private val mGreenColor = Color.parseColor("#30B871")

    // 成长课程 -> 视频 对应的图标
    private var mTypeVidio = context.resources.getDrawable(R.mipmap.icon_clist_video_color)
    // 成长课程 -> 音频 对应的图标
    private var mTypeAudio = context.resources.getDrawable(R.mipmap.icon_clist_audio_color)
    // 成长课程 -> ppt 对应的图标
    private var mTypePPT = context.resources.getDrawable(R.mipmap.icon_pdf_color)
    // 成长课程 -> 图片 对应的图标
    private var mTypePic = context.resources.getDrawable(R.mipmap.icon_clist_book_color)
    // 成长课程 -> 链接 对应的图标
    private var mTypeLinek = context.resources.getDrawable(R.mipmap.icon_clist_link_color)

    init {
        // setCompoundDrawables draws each drawable at its own bounds, so without setBounds the
        // icons would have zero size and never show; the bounds come from each drawable's minimum
        // size, and a null size becomes 0.
        mTypeVidio?.setBounds(0, 0, mTypeVidio?.minimumWidth ?: 0, mTypeVidio?.minimumHeight?: 0)
        mTypeAudio?.setBounds(0, 0, mTypeAudio?.minimumWidth ?: 0, mTypeAudio?.minimumHeight?: 0)
        mTypePPT?.setBounds(0, 0, mTypePPT?.minimumWidth ?: 0, mTypePPT?.minimumHeight?: 0)
        mTypePic?.setBounds(0, 0, mTypePic?.minimumWidth ?: 0, mTypePic?.minimumHeight?: 0)
        mTypeLinek?.setBounds(0, 0, mTypeLinek?.minimumWidth ?: 0, mTypeLinek?.minimumHeight?: 0)
    }

    /**
     * The row is inflated with parent for its layout params but not attached (false), because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_growth_list, parent, false))
    }

    /**
     * Every branch below sets each view it touches, so a recycled row never keeps another course's
     * icon, text or colours.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: GrowthCourseInfo) {
        // The visible number is position + 1, so position 0 with title "Intro" shows "1.Intro"; a
        // null title shows just "1.".
        holder.itemView.findViewById<TextView>(R.id.title).text = "${position + 1}.${data.lessonTitle ?: ""}"   // 课程标题
        // "1" to "4" pick mTypeVidio, mTypeAudio, mTypePPT and mTypePic; any other value,
        // including null, falls to mTypeLinek.
        when (data.lessonType) {
            "1" -> {    // 类型 为视频
                holder.itemView.findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, mTypeVidio, null)
            }
            "2" -> {
                holder.itemView.findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, mTypeAudio, null)
            }
            "3" -> {
                holder.itemView.findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, mTypePPT, null)
            }
            "4" -> {
                holder.itemView.findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, mTypePic, null)
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.title).setCompoundDrawables(null, null, mTypeLinek, null)
            }
        }
        // Only the exact string "1" counts as passed; null or any other value takes the pending
        // branch. A null passScore still shows the pass text, with an empty score in front.
        if (data.isPass == "1") {   // 课程已经通过
            holder.itemView.findViewById<TextView>(R.id.studyStatus).text = "${data.passScore ?: ""}分已通过"     // 学习状态
            holder.itemView.findViewById<TextView>(R.id.studyStatus).setTextColor(mGreenColor)  // 设置文字颜色 绿
            holder.itemView.findViewById<RoundCornerView>(R.id.rcv_growth_list).setBgColor(mPassBackColor)      // 设置背景颜色
        } else {
            holder.itemView.findViewById<TextView>(R.id.studyStatus).text = "待完成"   // 学习状态
            holder.itemView.findViewById<TextView>(R.id.studyStatus).setTextColor(Color.BLACK)  // 设置文字颜色 黑
            holder.itemView.findViewById<RoundCornerView>(R.id.rcv_growth_list).setBgColor(mUnPassBackColor)    // 设置背景颜色
        }
        holder.itemView.findViewById<TextView>(R.id.studyDate).text = data.createTime   // 学习时间
        // lessonTr goes through NumberUtil.formatNumber before the viewer suffix is appended.
        holder.itemView.findViewById<TextView>(R.id.studyPersonCount).text = "${NumberUtil.formatNumber(data.lessonTr)}人观看"            // 观看人数
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
