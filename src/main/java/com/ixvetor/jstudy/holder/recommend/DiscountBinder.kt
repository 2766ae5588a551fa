/*
 * Binds a limited-time discount section: a truncated title, a nested list driven by a
 * LimmitCountAdapter, and a button that opens LimitCourseActivity. Each bind copies the adapter's
 * countdown timers into one binder-wide SparseArray, so cancelAllTimeDown can stop the timers of
 * every bound section at once.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Intent
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.util.isNotEmpty
import androidx.core.util.putAll
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.course.limit.LimitCourseActivity
import com.ixvetor.jstudy.adapter.recommend.LimmitCountAdapter
import com.ixvetor.jstudy.bean.DiscountBean

import me.drakeet.multitype.ItemViewBinder

class DiscountBinder: ItemViewBinder<DiscountBean,DiscountBinder.ViewHolder>() {

    /**
     * putAll overwrites entries with the same key, and cancelAllTimeDown cancels timers without
     * removing them.
     */
    private val mCountSparse= SparseArray<CountDownTimer>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view=inflater.inflate(R.layout.item_rv_recom_limmit,parent,false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, item: DiscountBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_course_limmit).text = formatTitle(item.title ?: "限时特惠")
        holder.mAdapter?.run {
            refreshData(item.discount)
            val map=this.allCountDownTime
            // The map is read after refreshData, and an empty map adds nothing.
            if (map.isNotEmpty()) mCountSparse.putAll(map)
        }
    }

    fun cancelAllTimeDown(){
        mCountSparse.run {
            for (index in 0 until size()){
                val value=this.valueAt(index)
                value.cancel()
            }
        }
    }

    private fun formatTitle(title: String): String {
        // A 15-character title keeps its first 12 characters and gains "...", while a 12-character
        // title is returned unchanged.
        return if (title.length > 12) title.substring(0,12) + "..." else title
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var mAdapter: LimmitCountAdapter? = null
        /**
         * The adapter and layout manager are set once per holder and reused across binds. The
         * button opens the full list whatever item is bound.
         */
        init {
            val mContext=itemView.context
            mAdapter = LimmitCountAdapter(mContext)
            itemView.findViewById<RecyclerView>(R.id.rv_recom_limmit).layoutManager=
                    LinearLayoutManager(mContext)
            itemView.findViewById<RecyclerView>(R.id.rv_recom_limmit).adapter=mAdapter
            itemView.findViewById<RecyclerView>(R.id.rv_recom_limmit).isFocusableInTouchMode=false
            itemView.findViewById<TextView>(R.id.tv_course_limmit_all).setOnClickListener {
                val mIntent= Intent(mContext,LimitCourseActivity::class.java)
                mContext.startActivity(mIntent)
            }
        }
    }
}
