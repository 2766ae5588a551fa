/*
 * Binds CourseType items into a list where clicking a row makes it the only selected item. Each
 * bind sets the row's text and selected state from the item. The click handler rewrites isSelected
 * across datas, redraws the list and then reports the clicked item to the listener set through
 * setAchieveListener.
 */
package com.ixvetor.jstudy.activity.achieve.knownlege

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.recommend.CourseType

class AchieveTypeAdapter(context: Context):CommonRvAdapter<CourseType,AchieveTypeAdapter.ViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_achieve_type,parent,false))
    }

    override fun bindHolder(holder: ViewHolder, position:Int, data: CourseType) {
        holder.typeView.text = data.typeName
        holder.typeView.isSelected = data.isSelected
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Items are matched with ==, so CourseType equality decides the match. For example,
            // with A selected and B clicked, A becomes unselected and B selected, and any other
            // item equal to B is selected too.
            for(type in datas){
                if(type == data){
                    if(!type.isSelected){
                        type.isSelected = true
                    }
                }else{
                    if(type.isSelected){
                        type.isSelected = false
                    }
                }
            }
            // The whole list is redrawn because the previously selected row changes as well as the
            // clicked one.
            notifyDataSetChanged()
            // With no listener set, the selection still changes but nothing is reported.
            if(mCallback!=null){
                mCallback?.chooseThisType(data)
            }
        })
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val typeView: TextView = itemView.findViewById(R.id.ptsv_achieve_type)
    }

    private var mCallback:AchieveTypeCallback?=null
    fun setAchieveListener(listener: AchieveTypeCallback){
        this.mCallback = listener
    }
    interface AchieveTypeCallback{
        fun chooseThisType(type: CourseType)
    }
}
