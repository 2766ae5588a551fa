/*
 * Shows each RecomPowerInfo as one rounded cover image from the item_rv_home_special layout and
 * opens PowerUpActivity with its typeName and typeId when that image is tapped. It follows the
 * same inflate, load and click path as RecomPowerAdapter and differs only in layout and view id.
 * Views are looked up on every bind because the ViewHolder keeps no references.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.course.powerup.PowerUpActivity
import com.ixvetor.jstudy.bean.recommend.RecomPowerInfo

class RecomSpecialAdapter(val context: Context) : CommonRvAdapter<RecomPowerInfo, RecomSpecialAdapter.ViewHolder>(context) {

    private var mTitle: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_home_special, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: RecomPowerInfo) {
        ImageLoaderUtil.loadRoundCourseCover(
            context, data.coverUrl,
            holder.itemView.findViewById(R.id.iv_recom_special)
        )

        // Only the image takes taps, and each bind replaces the listener, so a recycled card opens
        // the item it currently shows.
        holder.itemView.findViewById<ImageView>(R.id.iv_recom_special).setOnClickListener {
            PowerUpActivity.startThisActivity(context, data.typeName, data.typeId)
        }
    }

    fun setTitleName(titleName: String?) {
        this.mTitle = titleName
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
