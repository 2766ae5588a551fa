/*
 * Shows a list of growth levels as tappable category buttons where only one is selected at a time.
 * Each bind sets the name and picks white text on a green image or black text on a gray image from
 * the level's selected flag. A tap clears the flag on every level, sets it on the tapped one,
 * rebinds all rows and then reports the level to the registered callback.
 */
package com.ixvetor.jstudy.adapter.growth

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthLevel

/**
 * @Description: 我要成长处，栏目 适配器
 */
class GrowthEnterChooseAdapter(val context: Context) : CommonRvAdapter<GrowthLevel, GrowthEnterChooseAdapter.ViewHolder>(context) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Null until setGrowthEnterListener is called; taps still change the selection without it.
     */
    private var mCallback: GrowthEnterChooseCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_growth_enter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs on every rebind, so the selected style always reflects the flag stored on the data
     * object.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: GrowthLevel) {
        holder.itemView.findViewById<RoundBgTextView>(R.id.gbv_growth_category).text = data.getCategoryName()
        if (data.isSelected()) {
            holder.itemView.findViewById<RoundBgTextView>(R.id.gbv_growth_category).setTextColor(Color.WHITE)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_btn_green, holder.itemView.findViewById(R.id.iv_growth_ca_bg))
        } else {
            holder.itemView.findViewById<RoundBgTextView>(R.id.gbv_growth_category).setTextColor(Color.BLACK)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_btn_gras, holder.itemView.findViewById(R.id.iv_growth_ca_bg))
        }

        // The listener captures this bind's data; rebinding the row replaces it, so a recycled row
        // never reports a stale level.
        holder.itemView.findViewById<RoundBgTextView>(R.id.gbv_growth_category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing every level before setting the tapped one keeps at most one selected,
                // even if the list arrived with several flags set.
                for (level in getDatas()) {
                    if (level.isSelected()) {
                        level.setSelected(false)
                    }
                }
                data.setSelected(true)
                // Full refresh because the previously selected row is not tracked and could be
                // anywhere in the list.
                notifyDataSetChanged()
                mCallback?.onGrowthEnter(data)
            }
        })
    }

    interface GrowthEnterChooseCallback {
        fun onGrowthEnter(data: GrowthLevel)
    }

    public fun setGrowthEnterListener(listener: GrowthEnterChooseCallback) {
        this.mCallback = listener
    }
}
