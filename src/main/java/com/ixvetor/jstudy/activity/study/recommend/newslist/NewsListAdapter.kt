/*
 * Renders news items in a RecyclerView, followed by one footer row whose button asks the callback
 * to scroll back to the top. Each item picks one of three layouts from its coverType, and the
 * layout's title, publish time, cover image and label views are bound from the item. refreshData
 * replaces the list and loadMoreData appends to it, and both redraw every row. Tapping an item
 * raises its tr count locally, redraws that row and hands the item to the callback.
 */
package com.ixvetor.jstudy.activity.study.recommend.newslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import com.ixvetor.jstudy.view.NewsLabelView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class NewsListAdapter(val context: Context) : RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {

    private var mCallback: NewsListCallback? = null
    /**
     * Backing list; getDatas returns this same list, so callers see every later change to it.
     */
    private val mData : MutableList<NewsttBean> = mutableListOf()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * View type ids only need to be distinct; getItemViewType and onCreateViewHolder both match on
     * them.
     */
    private val TYPE_NORMAL = 10001
    private val TYPE_IMG_SMALL = 10002
    private val TYPE_IMG_BIG = 10003
    private val TYPE_FOOTER = 10004
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日")
    /**
     * Date and calendars are kept as fields and passed with the three formats to
     * DynamicDateUtil.formatMsgData on each bind.
     */
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    /**
     * Null or empty input still clears the list, which leaves only the footer row.
     */
    fun refreshData(data: List<NewsttBean>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * A null or empty page is ignored and no redraw is requested.
     */
    fun loadMoreData(data: List<NewsttBean>?) {
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }
    fun getDatas():List<NewsttBean>{
        return mData
    }

    /**
     * The extra row is the footer, so an empty list still has a count of 1.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer: with 3 items, position 3 is the footer and
        // positions 0 to 2 index mData.
        if ((position == itemCount - 1)) {
            return TYPE_FOOTER
        }
        // coverType "1" selects the big image layout and "2" the small one; anything else, null
        // included, selects the text-only layout.
        return when (mData[position].coverType) {
            "1" -> TYPE_IMG_BIG
            "2" -> TYPE_IMG_SMALL
            else -> TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = when (viewType) {
            TYPE_FOOTER -> mInflater.inflate(R.layout.item_rv_news_footer, parent, false)
            TYPE_IMG_SMALL -> mInflater.inflate(R.layout.item_rv_news_img_small, parent, false)
            TYPE_IMG_BIG -> mInflater.inflate(R.layout.item_rv_news_img_big, parent, false)
            else -> mInflater.inflate(R.layout.item_rv_news_normal, parent, false)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The footer has no item to bind, so only its top button is wired.
        if (getItemViewType(position) == TYPE_FOOTER) {
            val rtvNewsTop = holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_news_top)
            rtvNewsTop?.setOnClickListener{
                mCallback?.goTop()
            }
            return
        }
        val item = mData[position]
        when (getItemViewType(position)) {
            TYPE_IMG_BIG -> {
                val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_news_title_big)
                setTitleData(tvTitle, item.title)
                val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_news_time_big)
                setPublishTime(tvTime, item)
                ImageLoaderUtil.loadRoundCourseCover(context,item.cover,holder.itemView.findViewById<ImageView>(R.id.iv_news_big))
                val nlvBig = holder.itemView.findViewById<NewsLabelView>(R.id.nlv_news_big)
                setLebel(nlvBig,item)
            }
            TYPE_IMG_SMALL -> {
                val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_news_title_small)
                setTitleData(tvTitle, item.title)
                val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_news_time_small)
                setPublishTime(tvTime, item)
                ImageLoaderUtil.loadRoundCourseCover(context,item.cover,holder.itemView.findViewById<ImageView>(R.id.iv_news_small))
                val nlv = holder.itemView.findViewById<NewsLabelView>(R.id.nlv_news_small)
                setLebel(nlv,item)
            }
            TYPE_NORMAL -> {
                val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_news_title_normal)
                setTitleData(tvTitle, item.title)
                val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_news_time)
                setPublishTime(tvTime, item)
                val nlvNormal = holder.itemView.findViewById<NewsLabelView>(R.id.nlv_news)
                setLebel(nlvNormal,item)
            }
            else -> {
            }
        }
        // A tap adds one to tr, with null counted as 0 (null becomes 1), and redraws the row so
        // the label shows the new count before the callback runs.
        holder.itemView.setOnClickListener {
            item.tr = (item.tr ?: 0L) + 1
            notifyItemChanged(position)
            mCallback?.seeLinkDetail(item) }
    }

    private fun setTitleData(titleView: TextView, title: String?) {
        titleView.text = title
    }

    private fun setPublishTime(timeView: TextView, data: NewsttBean) {
        val time = data.diffTime ?: 0L
        // diffTime is compared against 86400, and null counts as 0. For example, 90000 shows a
        // date formatted from createTime, while 3600 goes to FormatTimeUtil.formatSecond.
        if (time > 24 * 60 * 60) {
            timeView.text = DynamicDateUtil.formatMsgData(data.createTime,mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        } else {
            timeView.text = FormatTimeUtil.formatSecond(time)
        }
    }
    private fun setLebel(label: NewsLabelView,item: NewsttBean) {
        // A null tr is passed to the label as 0.
        label.setLabelInfo(item.newsLabel,item.publishUnit, item.tr?:0)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setNewsListener(listener: NewsListCallback) {
        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The host implements these to open an item's detail and to scroll the list to its first row.
     */
    interface NewsListCallback {
        fun seeLinkDetail(item: NewsttBean)

        fun goTop()
    }

}
