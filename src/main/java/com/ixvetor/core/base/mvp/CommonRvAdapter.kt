/*
 * Backs a RecyclerView with a private list that subclasses render through bindHolder. The add and
 * refresh methods edit that list and then call notifyDataSetChanged, so all rows redraw.
 */
package com.ixvetor.core.base.mvp

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

abstract class CommonRvAdapter<T, VH : RecyclerView.ViewHolder> @JvmOverloads constructor(context: Context) : RecyclerView.Adapter<VH>() {

    private val mDatas = mutableListOf<T>()
    @get:JvmName("mInflater") val mInflater : LayoutInflater = LayoutInflater.from(context)
    fun getMInflater() : LayoutInflater = mInflater

    /**子类实现绑定ViewHolder与数据*/
    abstract fun bindHolder(holder: VH,position: Int,data: T)

    /**刷新数据*/
    open fun refreshData(data: List<T>?) {
        // Clearing first means a null or empty argument leaves the adapter empty.
        mDatas.clear()
        data?.let {
            mDatas.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**加载更多数据*/
    fun loadMoreData(data: List<T>?) {
        // Appends at the end; a null argument adds nothing but still triggers a full redraw.
        data?.let {
            mDatas.addAll(it)
        }
        notifyDataSetChanged()
    }


    fun getDatas() : List<T> = mDatas
    /**
     * Edits made through this mutable list do not call notify, so the rows are not redrawn by
     * them.
     */
    val datas: MutableList<T> @JvmName("datas") get() = mDatas

    fun addHeaderData(data: T?) {
        data?.let {
            // Index 0 puts the item first; for example [a, b] becomes [x, a, b].
            mDatas.add(0,it)
            notifyDataSetChanged()
        }
    }

    fun addHeaderData(data: List<T>?) {
        data?.let {
            // Inserts the whole list at the front and keeps its order.
            mDatas.addAll(0,it)
            notifyDataSetChanged()
        }

    }

    fun addFooterData(data: T?) {
        data?.let {
            mDatas.add(it)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // position indexes straight into mDatas, so the list and getItemCount must stay in step.
        bindHolder(holder,position,mDatas[position])
    }

    override fun getItemCount(): Int = mDatas.size
}
