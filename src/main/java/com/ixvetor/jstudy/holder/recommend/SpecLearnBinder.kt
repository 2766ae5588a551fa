/*
 * Shows a titled section whose body is a three-column grid driven by RecomSpecialAdapter. Each
 * ViewHolder sets up the grid and adapter once in init, using the binder's context, and hides the
 * header's second text view. Binding then only updates the header text and passes the title and
 * item.courseType to the holder's adapter, which is reused across recycled holders.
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
import com.ixvetor.jstudy.adapter.recommend.RecomSpecialAdapter
import com.ixvetor.jstudy.bean.recommend.SpecLearnBean

import me.drakeet.multitype.ItemViewBinder

//专栏学习
class SpecLearnBinder(val context: Context) : ItemViewBinder<SpecLearnBean, SpecLearnBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_home_neast_course, parent, false)
        return ViewHolder(root)
    }

    /**
     * 创建 ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created in init, so it is set for every holder this binder makes.
         */
        var mAdapter: RecomSpecialAdapter? = null

        init {
            // Hidden with INVISIBLE, so the header keeps the view's space.
            itemView.findViewById<TextView>(R.id.tv_course_all).visibility = View.INVISIBLE

            // Three columns, compared with two in the otherwise similar PowerLiftBinder.
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager = GridLayoutManager(context, 3)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).isFocusableInTouchMode = false
            //适配器
            mAdapter = RecomSpecialAdapter( context)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).adapter = mAdapter
        }
    }


    /**
     * 绑定 UI 数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: SpecLearnBean) {

        // A null title is replaced by the fixed section name before it reaches the header and the
        // adapter.
        val title = item.title ?: "专栏学习"

        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_course_new).text = title
        // Uses setTitleName, the name this adapter exposes for the title, then hands this item's
        // courseType to refreshData.
        holder.mAdapter?.setTitleName(title)
        holder.mAdapter?.refreshData(item.courseType)

    }

}
