/*
 * Binds each LSDay in the list to a calendar cell inflated per row, passing its display text and
 * flag to LSCalendarDayView. Taps on a cell are forwarded to the CalendarDaysCallback registered
 * through setDaysClickListener. Cells whose day string is null or empty ignore taps.
 */
package com.ixvetor.jstudy.learnshare.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LSDay

class LSCalendarDayAdapter(context: Context) : CommonRvAdapter<LSDay, LSCalendarDayAdapter.ViewHolder>(context) {

    private var mCallback: CalendarDaysCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_learn_share_day, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LSDay) {
        holder.day.setCurrentDay(data.showDay, data.flag)
        holder.itemView.setOnClickListener {
            // The check runs at click time against the item bound to this holder, and nothing is
            // sent while no callback has been set.
            if (!data.day.isNullOrEmpty()) {
                mCallback?.onDaysClick(data)
            }
        }
    }

    fun setDaysClickListener(listener: CalendarDaysCallback) {
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val day: LSCalendarDayView = itemView.findViewById(R.id.ldv_calendar)
    }

    interface CalendarDaysCallback {
        fun onDaysClick(day: LSDay)
    }
}
