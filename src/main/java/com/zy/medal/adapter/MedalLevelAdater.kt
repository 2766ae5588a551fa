/*
 * Shows one row per MedalList entry as a level label with a dot and two connector views, and
 * enlarges the dot and label of the single selected position. The selection is held in
 * mSelectedPosition. It changes when the user taps a row or outside code calls setSelectPosition.
 * Both paths redraw the whole list with notifyDataSetChanged, so the previously selected row
 * shrinks back. After each tap, the listener registered through setLevelListener receives the
 * tapped position.
 */
package com.zy.medal.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.mm.http.MedalList
import com.zy.medal.R

import kotlinx.android.synthetic.main.m_item_medal_rv_level.view.*

/**
 * 等级列表的 adapter
 */
class MedalLevelAdater(context: Context) : CommonRvAdapter<MedalList, MedalLevelAdater.ViewHolder>(context) {

    private var mCallback : LevelClickCallback? =null

    // Starts at the first row, so position 0 is drawn enlarged until a tap or setSelectPosition
    // changes it; the value is not checked against the item count.
    private var mSelectedPosition = 0


    override fun bindHolder(holder: ViewHolder, position: Int, data: MedalList) {
        val tvLevel = holder.itemView.findViewById<TextView>(R.id.tv_detail_level)
        tvLevel.text = "${data.medalSeq}级"
        // Both branches set every scale explicitly because recycled item views keep whatever scale
        // they had from their previous binding.
        if (position == mSelectedPosition) {
            holder.itemView.v_level_dot.scaleX = 1.3f
            holder.itemView.v_level_dot.scaleY = 1.3f
            holder.itemView.tv_detail_level.scaleX = 1.2f
            holder.itemView.tv_detail_level.scaleY = 1.2f
        } else {
            holder.itemView.v_level_dot.scaleX = 1f
            holder.itemView.v_level_dot.scaleY = 1f
            holder.itemView.tv_detail_level.scaleX = 1f
            holder.itemView.tv_detail_level.scaleY = 1f
        }
        // Only the exact string "0" picks the first dot drawable and text color; any other value
        // falls to the else branch.
        if(data.isGet == "0"){
            holder.itemView.v_level_dot.setBackgroundResource(R.drawable.m_dot_level_green)
            holder.itemView.tv_detail_level.setTextColor(Color.parseColor("#30B871"))
        }else{
            holder.itemView.v_level_dot.setBackgroundResource(R.drawable.m_dot_level_blue)
            holder.itemView.tv_detail_level.setTextColor(Color.parseColor("#404B6C"))
        }
        // Hides the leading connector on the first row and the trailing one on the last, so with a
        // single item both connectors are invisible.
        if(position==0){
            holder.itemView.v_level1.visibility = View.INVISIBLE
        }else{
            holder.itemView.v_level1.visibility = View.VISIBLE
        }
        if(position==itemCount-1){
            holder.itemView.v_level2.visibility = View.INVISIBLE
        }else{
            holder.itemView.v_level2.visibility = View.VISIBLE
        }
        // The listener uses the position captured at bind time; notifyDataSetChanged rebinds the
        // rows, which refreshes the captured positions.
        holder.itemView.setOnClickListener {
            if(mSelectedPosition!=position){
                mSelectedPosition = position
                notifyDataSetChanged()
            }
            // Runs on every tap, even when the row was already selected, so the listener can
            // receive the same position repeatedly.
            mCallback?.selectLevel(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.m_item_medal_rv_level, parent, false))
    }


    // Moves the selection from outside without calling mCallback.
    fun setSelectPosition(position: Int){
        mSelectedPosition = position
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

    }

    // Only one listener is kept, and a later call replaces the earlier one.
    fun setLevelListener(listener : LevelClickCallback){
        mCallback = listener
    }

    interface LevelClickCallback{
        fun selectLevel(position : Int)
    }
}
