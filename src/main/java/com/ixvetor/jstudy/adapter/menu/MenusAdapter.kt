/*
 * Binds each MenuBean to a tool cell, loading its image from menuUrl and showing its name. A tap
 * on the cell passes that MenuBean to the MenuCallback set through setMenuListener. Inside
 * MenuGroupAdapter, each group holder is that listener.
 */
package com.ixvetor.jstudy.adapter.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.bean.MenuBean
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R

/**
 * 工具类列表
 */
class MenusAdapter(val context: Context) : CommonRvAdapter<MenuBean, MenusAdapter.ViewHolder>(context) {
    private var mCallback : MenuCallback? = null
    override fun bindHolder(holder: ViewHolder, position: Int, data: MenuBean) {
        ImageLoaderUtil.loadImage(context,data.menuUrl,holder.itemView.findViewById<ImageView>(R.id.iv_tools))
        holder.itemView.findViewById<TextView>(R.id.tv_tools).text = data.menuName

        // The listener is set again on each bind, so it captures the item now at this position.
        // With no callback registered, taps do nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCallback?.menuCallback(data)
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_home_tools,parent,false))
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setMenuListener(listener : MenuCallback){
        mCallback = listener
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    }
    interface MenuCallback{
        fun menuCallback(data : MenuBean)
    }
}
