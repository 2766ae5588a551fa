/*
 * Binds a ranked-course section. The holder sets up a vertical nested list and a title image once.
 * Each bind resets the icon and hands the item's datas to the nested adapter. Taps on the change
 * area are forwarded to a callback registered on the binder.
 */
package com.ixvetor.jstudy.holder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.recommend.Top20Adapter
import com.ixvetor.jstudy.bean.HotCourseBean
import kotlinx.android.synthetic.main.item_rv_home_free_course.view.*
import me.drakeet.multitype.ItemViewBinder

class Top20Binder : ItemViewBinder<HotCourseBean, Top20Binder.ViewHolder>() {
    private var mCallback: Top20Callback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_rv_home_free_course, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HotCourseBean) {
        with(holder.itemView) {
            iv_course_free_refresh.setImageResource(R.mipmap.icon_recom_top)
            holder.mAdapter?.refreshData(item.datas)
        }
    }

    /**
     * Declared inner so the click listener can read the binder's mCallback. The listener reads it
     * at click time, so setTop20Listener may be called after holders exist, and a tap before then
     * does nothing.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: Top20Adapter? = null

        init {
            val context = itemView.context
            // Done once per holder rather than per bind, since the title image does not depend on
            // the item.
            ImageLoaderUtil.loadImage(context, R.drawable.icon_top20_title1, itemView.tv_course_free)

            mAdapter = Top20Adapter(context)
            itemView.rv_course_free.layoutManager = LinearLayoutManager(context)
            itemView.rv_course_free.adapter = mAdapter
            itemView.rv_course_free.isFocusableInTouchMode = false
            itemView.ll_course_free_change.setOnClickListener {
                mCallback?.backToTop()
            }
        }
    }

    fun setTop20Listener(listener: Top20Callback) {
        this.mCallback = listener
    }

    interface Top20Callback {
        fun backToTop()
    }
}
