/*
 * Shows area codes as rows of region name and dialing code. A tapped row's AreaCodeBean is passed
 * to the AreaCallback registered through setAreaListener, and with no listener set, taps are
 * ignored.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.AreaCodeBean

/**
 * 显示区号适配器
 */
class AreaCodeAdapter (context: Context) : CommonRvAdapter<AreaCodeBean, AreaCodeAdapter.ViewHolder>(context) {

    private var mCallback : AreaCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = mInflater.inflate(R.layout.item_rv_area_code, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: AreaCodeAdapter.ViewHolder, position: Int, data: AreaCodeBean) {
        holder.areaView.text = data.name
        // A tel of 86 displays as "+86".
        holder.telView.text = "+${data.tel}"

        // The whole row is the tap target, not just one of its text views.
        holder.itemView.setOnClickListener{
            mCallback?.areaCallback(data)
        }
    }


    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val areaView : TextView = itemView.findViewById(R.id.tv_area_addr)
        val telView : TextView = itemView.findViewById(R.id.tv_eara_code)
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    fun setAreaListener(listener : AreaCallback) {
        mCallback = listener
    }

     interface AreaCallback {
        fun areaCallback(data : AreaCodeBean)
    }
}
