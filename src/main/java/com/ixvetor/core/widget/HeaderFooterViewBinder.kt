/*
 * Binds a whole View as a RecyclerView item, so header and footer views can sit in a multitype
 * list. Each holder is an empty FrameLayout, and binding moves the given view into it. When the
 * RecyclerView passed to the constructor uses a staggered grid, the attached item is stretched
 * across every span.
 */
package com.ixvetor.core.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import me.drakeet.multitype.ItemViewBinder

class HeaderFooterViewBinder : ItemViewBinder<View, ViewHolder> {

    private var mRecyclerview: RecyclerView

    constructor(recyclerView: RecyclerView) : super() {
        this.mRecyclerview = recyclerView
    }

    /**
     * The holder starts as an empty full-width, wrap-height container, because the real content
     * arrives only at bind time.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val frameLayout = FrameLayout(parent.context)
        frameLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(frameLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: View) {
        val frameLayout = holder.itemView as FrameLayout
        // A View can have only one parent, so the item is first detached from any earlier
        // container, for example a recycled holder, before addView is called.
        val viewGroup = item.parent
        if (viewGroup != null) {
            (viewGroup as ViewGroup).removeView(item)
        }
        // 把所有已经存在的视图删除
        frameLayout.removeAllViews()
        // 添加新的视图
        frameLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The layout manager is checked on each attach, so a grid swapped in later is still respected;
     * with other managers nothing changes.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (mRecyclerview.layoutManager is StaggeredGridLayoutManager) {
            val itemView: View = holder.itemView
            val layoutParams = itemView.layoutParams
            if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true//此处是占满所有列数
            }
        }
    }
}
