/*
 * Shows LBTypeInfo menu entries as icon-and-name tiles, each forced to one fifth of the screen
 * width. Each tap is forwarded, with its entry, to the MenuCallback registered through
 * setLBMenuListener, and until one is set, taps do nothing.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo

import kotlinx.android.synthetic.main.item_rv_lb_menus.view.*

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 类说明：学习坊菜单的适配器
 */
class LBMenuAdapter(val context: Context) : CommonRvAdapter<LBTypeInfo, LBMenuAdapter.ViewHolder>(context) {

    /**
     * Computed once at construction; e.g. a 1080px screen gives 1080 / 5 = 216px per tile.
     */
    private var mItemWidth = UIUtil.getScreenWidth(context) / 5

    private var mCallback: MenuCallback? = null

    interface MenuCallback {
        fun onLBMenuCallback(data : LBTypeInfo)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_lb_menus, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LBTypeInfo) {
        //设置宽度
        val layoutParams = holder.itemView.ll_menu_root.layoutParams
        // The fixed width overrides whatever the item layout declares, so tile size does not
        // depend on icon or name length.
        layoutParams.width = mItemWidth
        holder.itemView.ll_menu_root.layoutParams = layoutParams
        //设置logo
        ImageLoaderUtil.loadImage(context, data.typeUrl, holder.itemView.iv_lb_menus)
        //设置名字
        holder.itemView.tv_lb_menus.text = data.typeName

        //设置点击事件
        holder.itemView.setOnClickListener { mCallback?.onLBMenuCallback(data) }
    }

    /**
     * Replaces any earlier listener, so only the latest one receives taps.
     */
    fun setLBMenuListener(listener :MenuCallback) {
        mCallback = listener
    }

}
