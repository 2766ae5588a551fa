/*
 * Shows feedback types as a single-choice list. Each row shows the type name and paints its
 * BlurView dark blue when isSeleted is set, light blue otherwise. Tapping a name clears the first
 * selected item, selects the tapped one, redraws all rows and reports the choice to the listener
 * set through setSuggestTypeListener. The selection state lives on the FeedBackType items
 * themselves.
 */
package com.ixvetor.jstudy.adapter.suggest

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.widget.BlurView
import com.ixvetor.jstudy.R
import com.zy.feedback.bean.FeedBackType

class SuggestTypeAdapter(context: Context) : CommonRvAdapter<FeedBackType, SuggestTypeAdapter.ViewHolder>(context) {

    private var mCallback: SuggestTypeCallback? = null

    /**
     * Both colors are parsed once per adapter rather than on every bind.
     */
    private val mSelectColor = Color.parseColor("#0094D4")
    private val mUnSelectColor = Color.parseColor("#89D7FF")

    override fun bindHolder(holder: ViewHolder, position: Int, data: FeedBackType) {
        holder.itemView.findViewById<TextView>(R.id.tv_suggest_type).text = data.typeName
        if (data.isSeleted) {
            holder.itemView.findViewById<BlurView>(R.id.bv_suggest_type).setSolidColor(mSelectColor)
        } else {
            holder.itemView.findViewById<BlurView>(R.id.bv_suggest_type).setSolidColor(mUnSelectColor)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_suggest_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The loop stops at the first selected item, so at most one selection is cleared
                // per tap. Single choice holds only if the list starts with no more than one
                // selected item.
                for(type in datas) {
                    if(type.isSeleted) {
                        type.isSeleted = false
                        break
                    }
                }
                data.isSeleted = true
                notifyDataSetChanged()

                // If no listener has been set, the selection still changes but nothing is
                // reported.
                mCallback?.suggestCallback(data)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestTypeAdapter.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_rv_suggest_type, parent, false)
        return ViewHolder(view)
    }

    fun setSuggestTypeListener(listener: SuggestTypeCallback) {
        mCallback = listener
    }

    /**
     * The holder caches no views, so bindHolder looks each one up by id on every bind.
     */
    inner class ViewHolder: RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    interface SuggestTypeCallback {
        fun suggestCallback(type: FeedBackType)
    }
}
