/*
 * Binds one label category per row of a multi-type list. Each row shows the category name and a
 * three-column grid of its labels, driven by its own GradationCategoryAdapter. Each holder
 * registers itself as that adapter's listener. A label tap therefore passes from the adapter to
 * the holder, and from the holder to the callback set on the binder. The holder reads mCallback at
 * tap time, so setLabelListener may be called before or after rows exist.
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
import com.ixvetor.jstudy.bean.login.NormalLabelType

import me.drakeet.multitype.ItemViewBinder

class GradationCategoryBinder(val context: Context) : ItemViewBinder<NormalLabelType, GradationCategoryBinder.ViewHolder>() {

    private var mCallback:NormalLabelCallback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_gradation_choose, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: NormalLabelType) {
        holder.typeName.text = item.labelType
        // The adapter is created once per holder in init; each bind hands it the current
        // category's label list.
        holder.mAdapter?.refreshData(item.labelList)
    }

    /**
     * The holder is an inner class so it can reach the binder's context and mCallback.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),GradationCategoryAdapter.NormalLabelCallback {
        val typeName: TextView = itemView.findViewById(R.id.tv_gradation_type)
        private val labelViews: RecyclerView = itemView.findViewById(R.id.rv_gradation_job)
        var mAdapter: GradationCategoryAdapter? = null

        init {
            labelViews.layoutManager = GridLayoutManager(context, 3)
            // Turning off focusable-in-touch-mode on the nested grid means a first tap is not
            // taken as a focus change.
            labelViews.isFocusableInTouchMode = false
            mAdapter = GradationCategoryAdapter(context)
            mAdapter?.setLabelListener(this)
            labelViews.adapter = mAdapter

        }

        /**
         * This relays only that a choice happened, not which label or category, so the receiver
         * must read the isCheck flags itself.
         */
        override fun normalLabelChoose() {
            mCallback?.normalLabelChoose()
        }


    }

    fun setLabelListener(listener: NormalLabelCallback){
        mCallback = listener
    }

    interface NormalLabelCallback {
        fun normalLabelChoose()
    }

}
