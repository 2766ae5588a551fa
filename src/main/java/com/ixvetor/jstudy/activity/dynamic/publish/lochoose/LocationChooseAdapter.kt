/*
 * Binds PoiItem rows that show a title and snippet, and reports taps through a LocationCallback
 * set by the owner. The item's isIndoorMap flag serves as the selected mark: rows with it set get
 * the selected icon, and others get none.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.lochoose

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R

class LocationChooseAdapter(val context: Context) :
    CommonRvAdapter<PoiItem, LocationChooseAdapter.ViewHolder>(context) {

    /**
     * Null until setLocationListener is called, so taps before then are ignored.
     */
    private var mCallback: LocationCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            mInflater.inflate(
                R.layout.item_rv_location_choose, parent, false
            )
        )
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: PoiItem) {
        holder.itemView.findViewById<TextView>(R.id.tv_loc_choose_title1).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_loc_choose_title2).text = data.snippet
        if (data.isIndoorMap) {
            ImageLoaderUtil.loadImage(
                context,
                R.mipmap.icon_teacher_type_selected,
                holder.itemView.findViewById<ImageView>(R.id.iv_loc_choose)
            )
        } else {
            // Clearing the image is needed because a recycled row may still show the icon from an
            // item that was selected earlier.
            holder.itemView.findViewById<ImageView>(R.id.iv_loc_choose).setImageDrawable(null)
        }
        // Passes the item bound to this row, so the callback gets exactly what the user tapped.
        holder.itemView.setOnClickListener {
            mCallback?.chooseThisAddr(data)
        }
    }

    fun setLocationListener(listener: LocationCallback) {
        this.mCallback = listener
    }

    interface LocationCallback {
        fun chooseThisAddr(data: PoiItem)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
