/*
 * A horizontal list of circle names in which the selected circle shows in green and the others in
 * gray. A tap clears every selected flag, marks the tapped circle and calls notifyDataSetChanged
 * so every row is rebound with the new colors. Only after that is the listener told which circle
 * was chosen.
 */
package com.ixvetor.jstudy.dynamic.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle

/**
 *  动态圈子横向列表
 */
class DynamicHoCircleAdapter(val context: Context): CommonRvAdapter<Circle, DynamicHoCircleAdapter.ViewHolder>(context) {

    private var mCallback: DynamicHoCircleCallback? = null

    private val mGreenColor = Color.parseColor("#30B871")
    private val mGrayColor = Color.parseColor("#757575")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_dynamic_circle_horizontal, parent, false)
        return ViewHolder(view)
    }

    /**
     * The color is set on every bind in both branches, because recycled views would otherwise keep
     * the color from their last item.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: Circle) {
        holder.nameView.text = data.circleName
        if (data.selected) {
            holder.nameView.setTextColor(mGreenColor)
        } else {
            holder.nameView.setTextColor(mGrayColor)
        }
        holder.nameView.setOnClickListener {
            this.datas.forEach { if (it.selected) it.selected = false }
            data.selected = true
            // Rebinding the whole list updates both the newly selected row and the one that was
            // deselected.
            this.notifyDataSetChanged()
            mCallback?.chooseThisCircle(data)
        }
    }

    interface DynamicHoCircleCallback {
        fun chooseThisCircle(circle: Circle)
    }

    fun setDynamicListener(listener: DynamicHoCircleCallback) {
        this.mCallback = listener
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.rtv_dynamic_circle)
    }
}
