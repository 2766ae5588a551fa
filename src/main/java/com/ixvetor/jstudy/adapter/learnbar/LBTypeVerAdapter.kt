/*
 * Shows LBTypeInfo entries as selectable type labels with one chosen entry. A tap clears
 * isSelected on every entry, marks the tapped entry, redraws all rows and reports it through
 * TypeChooseCallback.typeChoose. isSelected must be non-null on every entry, because both binding
 * and clicking use !!.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo

class LBTypeVerAdapter(context: Context) : CommonRvAdapter<LBTypeInfo, LBTypeVerAdapter.ViewHolder>(context) {

    private var mCallback: TypeChooseCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lb_type_ver, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LBTypeInfo) {
        holder.itemView.findViewById<TextView>(R.id.tv_lb_type_ver).text = data.typeName
        // Throws if isSelected is null.
        holder.itemView.findViewById<TextView>(R.id.tv_lb_type_ver).isSelected = data.isSelected!!
        holder.itemView.findViewById<TextView>(R.id.tv_lb_type_ver).setOnClickListener {
            // Clears every selected entry, so flags [true, false, true] become [false, true,
            // false] when the second entry is tapped.
            datas.forEach {
                if (it.isSelected!!) {
                    it.isSelected = false
                }
            }
            data.isSelected = true
            // Redraws all rows so the cleared entries lose their selected look.
            notifyDataSetChanged()
            mCallback?.typeChoose(data)
        }
    }

    fun setTypeChooseListener(listener: TypeChooseCallback) {
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface TypeChooseCallback {
        fun typeChoose(data: LBTypeInfo)
    }
}
