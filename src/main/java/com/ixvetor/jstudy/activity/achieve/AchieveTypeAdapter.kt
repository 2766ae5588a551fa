/*
 * Lists achievement types by name in a RecyclerView and reports the AchieveType of a tapped item
 * to the listener registered through setTypeListener. With no listener registered, taps do
 * nothing.
 */
package com.ixvetor.jstudy.activity.achieve

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.AchieveType

class AchieveTypeAdapter (context: Context) : CommonRvAdapter<AchieveType,AchieveTypeAdapter.ViewHolder>(context){

    interface ChooseTypeCallback{
        fun chooseThisType(data: AchieveType)
    }

    private var mCallback: ChooseTypeCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_achieve_type_choose,parent,false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AchieveType) {
        holder.type.text = data.typeName
        // A new listener is attached on each bind and captures the current item, so a recycled
        // holder reports the type it now shows and not an earlier one.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                mCallback?.chooseThisType(data)
            }
        })
    }

    fun setTypeListener(listener: ChooseTypeCallback){
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        val type: TextView = itemView.findViewById<TextView>(R.id.tv_achieve_type_item)
    }
}
