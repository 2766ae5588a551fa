/*
 * Shows each AdvertModule as a single rounded image loaded from its image field. Taps on that
 * image are forwarded to the CollegeCallback set through setCollegeListener, and nothing happens
 * when none is set.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.recommend.AdvertModule

class CollegeAdapter(val context: Context) : CommonRvAdapter<AdvertModule, CollegeAdapter.ViewHolder>(context){

    private var mCallback : CollegeCallback? = null

    override fun bindHolder(holder: ViewHolder, position: Int, data: AdvertModule) {
        // The ViewHolder keeps no view fields, so the ImageView is looked up by id on every bind,
        // here and again for the click listener.
        ImageLoaderUtil.loadRoundCourseCover(context,data.image,holder.itemView.findViewById<ImageView>(R.id.iv_college))

        holder.itemView.findViewById<ImageView>(R.id.iv_college).setOnClickListener {
            mCallback?.collegeCallback(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_college, parent, false)
        return ViewHolder(itemView)
    }

    fun setCollegeListener (listener : CollegeCallback) {
        mCallback = listener
    }
    /**
     * Holds no views of its own, so bindHolder finds them through itemView each time.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CollegeCallback {
        fun collegeCallback(data :AdvertModule)
    }
}
