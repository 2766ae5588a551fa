/*
 * Binds each MasterList item into a row with the master's avatar, user name, employee number and a
 * status tag. CommonRvAdapter creates rows through onCreateViewHolder and fills them per position
 * through bindHolder. Status codes 2, 4 and 5 share one text colour and background. All other
 * codes share a second style, and the label text is chosen per code inside each branch.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.mentor.R
import com.zy.mentor.bean.MasterList

class MyMasterListAdapter(val context: Context) :CommonRvAdapter<MasterList,MyMasterListAdapter.ViewHolder>(context){

    override fun bindHolder(holder: ViewHolder, position: Int, data: MasterList) {

        ImageLoaderUtil.loadImage(context,data.masterHead,holder.itemView.findViewById<CircleImageView>(R.id.civ_my_master))
        holder.itemView.findViewById<TextView>(R.id.tv_my_master_name).text=data.userName
        // The employee number is placed inside the literal "工号(" and ")" by plain string
        // concatenation.
        holder.itemView.findViewById<TextView>(R.id.tv_my_master_num).text="工号("+data.empNum+")"

        // Colour and background are set in both branches on every bind, so a recycled row never
        // keeps the style of the item it showed before.
        if(!(data.status.equals("2")||data.status.equals("4")||data.status.equals("5"))){
            holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).setTextColor(Color.parseColor("#30B871"))
            holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).setBackgroundResource(R.drawable.men_ms_pren_failure)

            // This branch gives labels only to codes 0, 1, 3 and 6.
            when(data.status){
                "0"->holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="申请中"
                "1"->holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="学习中"
                "3"->holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="已出师"
                "6"->holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="考核中"
            }

        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).setTextColor(Color.parseColor("#757575"))
            holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).setBackgroundResource(R.drawable.men_pren_status_tag_gray)

            // The three checks are independent, and at most one of them matches. String.equals
            // compares content, so a status object that is a different instance but holds the same
            // text still matches.
            if(data.status.equals("2")){
                holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="拒绝"

            }
            if(data.status.equals("4")){
                holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="已解除"

            }
            if(data.status.equals("5")){
                holder.itemView.findViewById<TextView>(R.id.tv_my_master_status).text="出师失败"

            }
        }
    }

    inner class ViewHolder(itemView:View): RecyclerView.ViewHolder(itemView)

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the layout's params be resolved against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_my_master,parent,false))
    }
}
