/*
 * Binds each UnitInfo to a row that shows its name, plus a marker image when its defStatus is "0".
 * Tapping a row of any other unit passes that unit to the registered UnitCallback. Until
 * setUnitListener is called, taps do nothing.
 */
package com.ixvetor.jstudy.activity.setting.change

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.setting.UnitInfo
import kotlinx.android.synthetic.main.item_rv_unit_info.view.*

class UnitsAdapter constructor(val context: Context) : CommonRvAdapter<UnitInfo, UnitsAdapter.ViewHolder>(context) {
    private var mCallback: UnitCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_unit_info, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: UnitInfo) {
        val itemView = holder.itemView
        itemView.tv_unit_name.text = data.unitName
        if (data.defStatus == "0") ImageLoaderUtil.loadImage(context, R.mipmap.ic_chang_com_current, itemView.iv_unit_selected)
        else itemView.iv_unit_selected.setImageDrawable(null)
        itemView.v_unit_bg.setOnClickListener {
            // Tapping the unit that already has the marker is ignored.
            if (data.defStatus == "0") return@setOnClickListener
            mCallback?.changeThisUnit(data)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setUnitListener(listener: UnitCallback) {
        this.mCallback = listener
    }

    interface UnitCallback {
        fun changeThisUnit(data: UnitInfo)
    }
}
