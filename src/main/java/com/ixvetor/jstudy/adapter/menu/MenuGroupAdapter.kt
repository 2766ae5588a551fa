/*
 * Shows menu groups, each with a name above its own four-column grid of MenuBean items. Each
 * ViewHolder builds one MenusAdapter when it is created. On every bind, that adapter is refreshed
 * with the group's list. A tap in an inner grid reaches the holder as a MenuCallback, and the
 * holder forwards it to the single MenuGroupCallback set on this adapter.
 */
package com.ixvetor.jstudy.adapter.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.bean.MenuBean
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.menu.MenuGroup

class MenuGroupAdapter(val context: Context) : CommonRvAdapter<MenuGroup, MenuGroupAdapter.ViewHolder>(context) {
    private var mCallback : MenuGroupCallback? = null
    override fun bindHolder(holder: ViewHolder, position: Int, data: MenuGroup) {
        holder.itemView.findViewById<TextView>(R.id.tv_menu_group_name).text = data.groupName
        holder.mAdapter?.refreshData(data.groupList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_menu_group,parent,false))
    }
    /**
     * The inner adapter, its listener and the grid layout manager are set up once per holder, not
     * per bind, so a recycled row keeps them and only swaps the data.
     */
    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView),MenusAdapter.MenuCallback {
        var mAdapter : MenusAdapter? = null
        init {
            mAdapter = MenusAdapter(context)
            mAdapter?.setMenuListener(this)
            itemView.findViewById<RecyclerView>(R.id.rv_menu_detail).layoutManager = GridLayoutManager(context,4)
            itemView.findViewById<RecyclerView>(R.id.rv_menu_detail).adapter = mAdapter
        }
        /**
         * mCallback is read when the tap happens, so a listener set after the rows exist still
         * receives taps.
         */
        override fun menuCallback(data: MenuBean) {
            mCallback?.menuGroupCallback(data)
        }
    }
    interface MenuGroupCallback{
        fun menuGroupCallback(menus : MenuBean)
    }
    fun setMenuGroupListener(listener : MenuGroupCallback){
        mCallback = listener
    }
}
