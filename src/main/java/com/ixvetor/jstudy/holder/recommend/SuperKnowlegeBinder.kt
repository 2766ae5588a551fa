/*
 * Shows a section whose header opens KSuperActivity and whose body is a vertical list driven by
 * DiscountAdapter. ViewHolder is a nested class, not an inner one, so it takes its context from
 * itemView, and the binder needs no constructor arguments. init wires the list, the adapter and
 * the click listener once per holder. onBindViewHolder only sets the shortened header title and
 * passes item.datas to the adapter.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.knowsupermarket.KSuperActivity
import com.ixvetor.jstudy.adapter.recommend.DiscountAdapter
import com.ixvetor.jstudy.bean.recommend.SuperKnowlegeBean

import me.drakeet.multitype.ItemViewBinder

//知识超市
class SuperKnowlegeBinder() : ItemViewBinder<SuperKnowlegeBean, SuperKnowlegeBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_home_neast_course, parent, false)
        return ViewHolder(root)
    }

    /**
     * 创建 ViewHolder
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Always assigned in init, so the safe call in onBindViewHolder reaches it for every
         * holder.
         */
        var mAdapter: DiscountAdapter? = null

        init {
            // Taken from the inflated view, since this nested class cannot reach a binder-level
            // context.
            val context = itemView.context
            mAdapter = DiscountAdapter( context)

            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).adapter = mAdapter
            itemView.findViewById<RecyclerView>(R.id.rv_course_neast).isFocusableInTouchMode = false

            // Set once per holder; the click does not depend on the bound item, so rebinding never
            // needs to replace it.
            itemView.findViewById<TextView>(R.id.tv_course_all).setOnClickListener {
                val intent = Intent(context, KSuperActivity::class.java)
                context.startActivity(intent)
            }
        }

    }


    /**
     * 绑定 UI 数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: SuperKnowlegeBean) {
        // The fallback name applies only to a null title; a non-null title of any length goes
        // through formatTitle.
        holder.itemView.findViewById<TextView>(R.id.tv_course_new).text = formatTitle(item.title ?: "知识超市")
        holder.mAdapter?.refreshData(item.datas)
    }

    /**
     * Titles over 12 characters are cut to their first 12 and followed by "...": a 15-character
     * title becomes 12 + 3 = 15 characters. Titles of 12 or fewer characters are returned
     * unchanged. Length counts UTF-16 units.
     */
    private fun formatTitle(title: String): String {
        return if (title.length > 12) {
            title.substring(0, 12) + "..."
        } else {
            title
        }
    }

}
