/*
 * Renders each MeFunData as a row that holds its own nested list of entrances, driven by one
 * MeItemAdapter per holder. Item clicks travel from the inner adapter to the holder, which
 * implements MeItemAdapter.ItemCallback, and then to the callback set through
 * setOnItemClickListener.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.menu.MeEntrance
import com.ixvetor.jstudy.bean.menu.MeFunData

/**
 * 个人中心页面功能模块
 */
class MeModelAdapter(val context: Context) : CommonHeaderRvAdapter<MeFunData, MeModelAdapter.ViewHolder>(context) {

    /**
     * The outer listener. While it is null, nested clicks still clear tags but go no further.
     */
    private var mCallback: ItemCallback? = null

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_me_model, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: MeFunData) {
        // The inner adapter is reused across rebinds; only its data is replaced with this row's
        // entrances.
        holder.mAdapter?.refreshData(data.entrances)
    }

    fun setOnItemClickListener(listener: ItemCallback) {
        mCallback = listener
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MeItemAdapter.ItemCallback {

        var mAdapter: MeItemAdapter? = null

        /**
         * Runs once per holder. It sets a vertical list layout, registers this holder as the click
         * receiver, and then attaches the adapter.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.rv_me_model).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rv_me_model).isFocusableInTouchMode = false
            mAdapter = MeItemAdapter(context)
            mAdapter?.setOnItemListener(this)
            itemView.findViewById<RecyclerView>(R.id.rv_me_model).adapter = mAdapter
        }

        /**
         * Reads the outer adapter's mCallback at click time, so a listener set after holders exist
         * still receives clicks.
         */
        override fun onItemClick(data: MeEntrance) {
            if (null != mCallback) {
                mCallback!!.onItemClick(data)
            }
        }

    }

    interface ItemCallback {
        fun onItemClick(data: MeEntrance)
    }

}
