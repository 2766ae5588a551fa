/*
 * A grid adapter that shows each circle's cover and name, styled by the circle's own selected
 * flag. A tap keeps the list to one selected item by clearing every other flag and setting the
 * tapped one. It then reports the circle to the listener, which here is the popup. The tap handler
 * only changes the flags; the name styles follow them the next time items are bound.
 */
package com.ixvetor.jstudy.dynamic.home

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle

/**
 *  动态圈子列表
 */
class DynamicCircleAdapter(val context: Context): CommonRvAdapter<Circle, DynamicCircleAdapter.ViewHolder>(context) {

    private var mCallback: CircleChooseCallback? = null
    /**
     * The color and typefaces are created once per adapter instead of on every bind.
     */
    private val mGreenColor = Color.parseColor("#30B871")
    private val mBoldFace = Typeface.defaultFromStyle(Typeface.BOLD)
    private val mNormalFace = Typeface.defaultFromStyle(Typeface.NORMAL)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_dynamic_circle, parent, false)
        return ViewHolder(view)
    }

    /**
     * Selection state lives on the Circle objects themselves, so it survives rebinding and list
     * scrolling.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: Circle) {
        ImageLoaderUtil.loadRoundCourseCover(context, data.circleCover, holder.cover)
        holder.name.text = data.circleName
        holder.name.setTextColor(if (data.selected) mGreenColor else Color.BLACK)
        holder.name.typeface = if (data.selected) mBoldFace else mNormalFace
        holder.itemView.setOnClickListener {
            // Clearing every item before setting the tapped one keeps at most one circle selected
            // at a time.
            this.datas.forEach { if (it.selected) it.selected = false }
            data.selected = true
            mCallback?.circleChoose(data)
        }
    }

    interface CircleChooseCallback {
        fun circleChoose(data: Circle)
    }

    fun setCircleListener(listener: CircleChooseCallback) {
        this.mCallback = listener
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_circle_cover)
        val name: TextView = itemView.findViewById(R.id.tv_circle_name)
    }
}
