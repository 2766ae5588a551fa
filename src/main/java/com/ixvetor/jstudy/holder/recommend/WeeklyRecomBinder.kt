/*
 * Binds a weekly-recommendation section whose entries are shown as pages in a pager, with a
 * see-all link that opens WeeklyRecomActivity. A page click goes from WeRePgAdapter to the holder,
 * which implements the adapter's item callback, and then on to the WeeklyCallback set on the
 * binder.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomActivity
import com.ixvetor.jstudy.adapter.recommend.WeRePgAdapter
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.ixvetor.jstudy.bean.recommend.WeeklyRecommendBean
import com.ixvetor.jstudy.util.DisplayUtil
import kotlinx.android.synthetic.main.item_recom_weekly.view.*
import me.drakeet.multitype.ItemViewBinder

class WeeklyRecomBinder : ItemViewBinder<WeeklyRecommendBean, WeeklyRecomBinder.ViewHolder>() {

    private var mCallback: WeeklyCallback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_recom_weekly, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: WeeklyRecommendBean) {
        with(holder.itemView) {
            tv_top_teacher_title.text = formatTitle(item.title ?: "小蜜推荐")
            holder.mAdapter?.refreshData(item.datas)
        }
    }

    /**
     * Declared inner so weekItemCallback can reach the binder's mCallback; if no listener has been
     * set, page clicks are dropped.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), WeRePgAdapter.WeekItemCallback {

        var mAdapter: WeRePgAdapter? = null

        init {
            val context = itemView.context
            mAdapter = WeRePgAdapter()
            this.mAdapter?.setWeekItemListener(this)
            itemView.rcf_weekly_recom.adapter = mAdapter
            // Keeps two pages on each side of the current one alive, and the page margin is 7 dp
            // converted to pixels for this context's density.
            itemView.rcf_weekly_recom.offscreenPageLimit = 2
            itemView.rcf_weekly_recom.pageMargin = DisplayUtil.dip2px(context, 7f)
            itemView.tv_top_teacher_all.setOnClickListener {
                context.startActivity(Intent(context, WeeklyRecomActivity::class.java))
            }
        }

        override fun weekItemCallback(data: WeeklyRecom) {
            mCallback?.weeklyCallback(data)
        }
    }

    fun setWeeklyListener(listener: WeeklyCallback) {
        this.mCallback = listener
    }

    /**
     * Anything over 12 characters becomes its first 12 plus "...", so a 20-character title is
     * shown as 15.
     */
    private fun formatTitle(title: String): String {
        return if (title.length <= 12) title else title.substring(0, 12) + "..."
    }

    interface WeeklyCallback {
        fun weeklyCallback(weekly: WeeklyRecom)
    }
}
