/*
 * Shows a titled section whose body is a two-column grid driven by RecomPowerAdapter. Each
 * ViewHolder builds its grid, layout manager and adapter once in init, using the binder's
 * constructor context. onBindViewHolder only pushes the title and item.courseType into that
 * adapter, so recycled holders reuse the same adapter instance.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.recommend.RecomPowerAdapter
import com.ixvetor.jstudy.bean.recommend.PowerLiftBean

import me.drakeet.multitype.ItemViewBinder

//能力提升
class PowerLiftBinder(val context: Context) : ItemViewBinder<PowerLiftBean, PowerLiftBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_home_neast_course, parent, false)
        return ViewHolder(root)
    }

    /**
     * 创建 ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in init, so it is set for every constructed holder; the binder's safe calls
         * therefore always reach it.
         */
        var mAdapter: RecomPowerAdapter? = null

        init {
            // INVISIBLE rather than GONE, so the hidden view still takes up its space in the
            // header layout.
            itemView.findViewById<TextView>(R.id.tv_course_all).visibility = View.INVISIBLE

            // Two columns; the layout manager takes the binder's context, not itemView's.
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager = GridLayoutManager(context, 2)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).isFocusableInTouchMode = false
            //适配器
            mAdapter = RecomPowerAdapter( context)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).adapter = mAdapter
        }
    }


    /**
     * 绑定 UI 数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: PowerLiftBean) {

        // A null title falls back to the fixed section name, and the same value is used for the
        // header and the adapter.
        val title = item.title ?: "能力提升"

        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_course_new).text = title
        // The adapter gets the title before refreshData is handed this item's courseType.
        holder.mAdapter?.setTitle( title)
        holder.mAdapter?.refreshData(item.courseType)

    }

}
