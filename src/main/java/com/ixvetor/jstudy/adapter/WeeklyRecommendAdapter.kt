/*
 * Renders WeeklyRecom items as rows with image, title, reformatted date and a record view of
 * counts. Rows are created through createHolder and filled through bindHolder. Type "1" items show
 * views, comments and praises, while other types show only views. A row tap first reports the item
 * to the WeeklyCallback set via setWeeklyListener. It then raises the item's view count in memory
 * and redraws the record view.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.ixvetor.jstudy.view.WeeklyRecomRecordView

import java.text.SimpleDateFormat

class WeeklyRecommendAdapter(val context: Context): CommonHeaderRvAdapter<WeeklyRecom, WeeklyRecommendAdapter.ViewHolder>(context) {

    /**
     * The output pattern used for display, applied to dates read with mThumFormate.
     */
    private val mDateFormate = SimpleDateFormat("yyyy年MM月dd日")
    /**
     * The input pattern that createTime strings must match for parsing to succeed.
     */
    private val mThumFormate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Stays null until setWeeklyListener is called; taps still update the count without it.
     */
    private var mCallback: WeeklyCallback? = null


    override fun bindHolder(holder: ViewHolder, position: Int, data: WeeklyRecom) {
        ImageLoaderUtil.loadImageWithPlaceHolder(context, data.image, holder.itemView.findViewById(R.id.iv_weekly))
        holder.itemView.findViewById<TextView>(R.id.tv_weekly_content).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_weekly_date).text = formatDate(data.createTime)
        // Comment and praise counts are passed only for type "1". Nulls are passed for every other
        // type.
        if(data.type == "1"){
            holder.itemView.findViewById<WeeklyRecomRecordView>(R.id.tv_weekly_tr).setLookData(data.tr,data.commentCount,data.praiseCount)
        }else{
            holder.itemView.findViewById<WeeklyRecomRecordView>(R.id.tv_weekly_tr).setLookData(data.tr,null,null)
        }
        // The callback runs before the increment, so it receives the item with the old tr value.
        // The same type check as in binding is then repeated so the redraw matches the row's mode.
        holder.itemView.setOnClickListener {
            mCallback?.weeklyCallback(data)
            data.tr = data.tr + 1
            if(data.type == "1") {
                holder.itemView.findViewById<WeeklyRecomRecordView>(R.id.tv_weekly_tr)
                    .setLookData(data.tr, data.commentCount, data.praiseCount)
            } else{
                holder.itemView.findViewById<WeeklyRecomRecordView>(R.id.tv_weekly_tr)
                    .setLookData(data.tr, null, null)
            }
        }
    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_weekly_recommend,parent,false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setWeeklyListener(listener: WeeklyCallback) {
        mCallback = listener
    }

    interface WeeklyCallback{
        fun weeklyCallback(data: WeeklyRecom)
    }

    /**
     * Parses with the input pattern and reformats with the display pattern. It returns null for a
     * null time or for any string that fails to parse, so the date TextView is left empty.
     */
    private fun formatDate(time: String?):String?{
        if (time == null) return null
        return try {
            mDateFormate.format(mThumFormate.parse(time))
        } catch (e: Exception) {
            return null
        }
    }
}
