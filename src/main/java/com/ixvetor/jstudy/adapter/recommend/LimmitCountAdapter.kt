/*
 * Fills each row of a limited-time course list from a Course: title, cover, a heat count with one
 * of two icons, a struck-through original price, a discount price and a live countdown to the
 * course's expirationTime. Both icons are built once in init and shared by every bind. Each bind
 * cancels and replaces the countdown stored under that adapter position. The map of running timers
 * is exposed through allCountDownTime so the owner can stop them. Tapping a row opens one of two
 * course screens, chosen by cpType.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.fragment.recommend.CountDownTimerUtils
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

import kotlinx.android.synthetic.main.item_rv_recom_limmit_count.view.*

import java.text.SimpleDateFormat
import java.util.Date

class LimmitCountAdapter(val context: Context) : CommonRvAdapter<Course, LimmitCountAdapter.ViewHolder>(context) {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Set once per holder, so reused holders keep the strike-through on the original price
            // without reapplying it on each bind.
            itemView.tv_limmit_origin.paintFlags = itemView.tv_limmit_origin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Timers are keyed by adapter position, not by holder or course, so a position holds at most
     * one running timer at a time.
     */
    private val mTimeCounts = SparseArray<CountDownTimer>()
    /**
     * expirationTime must match this pattern exactly. Any other text makes parse throw, and the
     * catch in bindHolder then blanks the countdown view.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Both icons get their bounds in init, because setCompoundDrawables draws nothing for a
     * drawable without bounds.
     */
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    /**
     * Returns the adapter's own map, not a copy, so a caller that cancels or removes timers
     * through it changes what bindHolder sees.
     */
    val allCountDownTime: SparseArray<CountDownTimer>
        get() = mTimeCounts


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(getMInflater().inflate(R.layout.item_rv_recom_limmit_count, parent, false))
    }


    @SuppressLint("SetTextI18n")
    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        holder.itemView.tv_limmit_title.text = data.title
        // A non-null gifCover is shown in place of the static cover.
        ImageLoaderUtil.loadRoundCourseCoverWithCache(context, data.gifCover ?: data.cover, holder.itemView.iv_limmit_cover)
        ImageLoaderUtil.loadImage(context, R.drawable.icon_limmit_recom_tag, holder.itemView.iv_limmit_tag)
        holder.itemView.tv_limmit_hot.text = NumberUtil.formatNumber(data.tr)
        holder.itemView.tv_limmit_origin.text = "¥ ${data.price}"
        holder.itemView.tv_limmit_price.text = "¥ " + "${data.discountPrice}"

        // Below 10000 the black icon is used; at 10000 and above the red one, e.g. tr 9999 gets
        // black and tr 10000 gets red.
        when (data.tr < 10000) {
            true -> holder.itemView.tv_limmit_hot.setCompoundDrawables(mBlackHot, null, null, null)
            false -> holder.itemView.tv_limmit_hot.setCompoundDrawables(mReadHot, null, null, null)
        }
        holder.itemView.setOnClickListener {
            // Only cpType "2" opens SpCourseDetailActivity. Any other value, including null, goes
            // through CheckCourseUtil.
            when (data.cpType == "2") {
                true -> SpCourseDetailActivity.startThisActivity(context, data.id)
                false -> CheckCourseUtil().startCheckCourse(context, data.id)
            }
        }
        // Each bind restarts the position's countdown on the holder now showing it
        mTimeCounts[position]?.cancel()
        mTimeCounts.remove(position)
        if (mTimeCounts[position] == null)
            try {
                val end = mRegionFormat.parse(data.expirationTime)
                // Milliseconds left until expiry. For example, an expiry 90 seconds ahead gives
                // 90000, and the timer then ticks each 1000 ms into tv_limmit_time.
                val time = end.time - Date().time
                // An expiry at or before now starts no timer.
                if (time > 0) {
                    val timeCount = CountDownTimerUtils(time, 1000, holder.itemView.tv_limmit_time)
                    timeCount.start()
                    // Stored under the position so that the next bind of this position can cancel
                    // it.
                    mTimeCounts.put(position, timeCount)
                }
            } catch (e: Exception) {
                // A null or unparsable expirationTime ends here and clears the countdown text.
                holder.itemView.tv_limmit_time.text = null
            }
        else
            holder.itemView.tv_limmit_time.text = null

    }

    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth
                ?: 0, mBlackHot?.minimumHeight ?: 0)
        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth
                ?: 0, mReadHot?.minimumHeight ?: 0)
    }

    /**
     * Turns remaining milliseconds into text. From one day up it shows days and hours, e.g.
     * 90061000 ms gives second 90061, hour 25, day 1 and "1天1小时". Below a day it shows zero-padded
     * HH:mm:ss, e.g. 3725000 ms gives "01:02:05".
     */
    private fun startTimeDown(dateView: TextView, millisUntilFinished: Long) {
        val second = millisUntilFinished / 1000
        val hour = second / 60 / 60
        val day = hour / 24
        val remainder = (second % 3600) / 60
        val last = second % 60
        when (day > 0) {
            true -> dateView.text = "${day}天" + "${((second - (day * 24 * 60 * 60)) / 60 / 60)}" + "小时"
            false -> {
                val h = if (hour < 10) "0$hour" else hour.toString()
                val r = if (remainder < 10) "0$remainder" else remainder.toString()
                val l = if (last < 10) "0$last" else last.toString()
                dateView.text = "$h" + ":" + "$r" + ":" + "$l"
            }
        }
    }
}
