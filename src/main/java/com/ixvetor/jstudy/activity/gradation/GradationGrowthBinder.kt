/*
 * Binds one ImageLabelType row in a multitype list, showing the type name above a nested
 * three-column grid of its labels. Each ViewHolder owns its own GradationCategoryAdapter and
 * registers itself as that adapter's listener. A label tap inside any row is therefore forwarded
 * upward through the binder's single ImageLabelCallback.
 */
package com.ixvetor.jstudy.activity.gradation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.login.ImageLabelType

import me.drakeet.multitype.ItemViewBinder

class GradationGrowthBinder(val context: Context) : ItemViewBinder<ImageLabelType, GradationGrowthBinder.ViewHolder>() {

    interface ImageLabelCallback {
        fun imageLabelChoose()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_gradation_choose, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ImageLabelType) {
        holder.typeName.text = item.labelType
        // The holder's existing adapter is reused, and each bind replaces its data rather than
        // creating a new adapter.
        holder.mAdapter?.refreshData(item.labelList)
    }

    /**
     * Set through setLabelListener; while it is null, label taps are dropped.
     */
    private var mCallback: ImageLabelCallback? = null

    fun setLabelListener(listener: ImageLabelCallback) {
        this.mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), GradationCategoryAdapter.NormalLabelCallback {

        val typeName: TextView = itemView.findViewById(R.id.tv_gradation_type)
        private val labelViews: RecyclerView = itemView.findViewById(R.id.rv_gradation_job)
        var mAdapter: GradationCategoryAdapter? = null

        init {
            labelViews.layoutManager = GridLayoutManager(context, 3)
            labelViews.isFocusableInTouchMode = false
            mAdapter = GradationCategoryAdapter(context).apply { setLabelListener(this@ViewHolder) }
            labelViews.adapter = mAdapter
        }

        /**
         * Forwards with no arguments, so the callback learns only that some label was chosen, not
         * which one.
         */
        override fun normalLabelChoose() {
            mCallback?.imageLabelChoose()
        }
    }
}
