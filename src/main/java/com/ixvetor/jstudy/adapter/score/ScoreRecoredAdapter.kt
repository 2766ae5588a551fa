/*
 * Renders one month's calendar grid in which each item is a yyyy-MM-dd day string, shown as its
 * day-of-month number. Each day is coloured by comparing it with three values: the month passed to
 * chooseMonth, today's date captured at construction, and the list passed to setSignDates. Both
 * setters only store their value and trigger no refresh, so they must be called before the items
 * are bound.
 */
package com.ixvetor.jstudy.adapter.score

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.score.obtain.sign.SignDateView
import com.ixvetor.jstudy.util.ScoreDateUtil

import java.text.SimpleDateFormat
import java.util.Date

class ScoreRecoredAdapter(context: Context) : CommonRvAdapter<String, ScoreRecoredAdapter.ViewHolder>(context) {


    /**
     * Day strings are parsed with mTargetFormat and reformatted with mDayFormat, so a day of 05 is
     * shown as 5.
     */
    private val mTargetFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val mDayFormat: SimpleDateFormat = SimpleDateFormat("d")
    private var mCurrentMoth: String? = null
    /**
     * Fixed when the adapter is created, so "today" and isAfterCurrentDay do not move forward
     * while the same instance stays alive.
     */
    private val mNowDate: Date = Date()
    /**
     * Relies on mTargetFormat and mNowDate being declared above it, because getNowTime reads both
     * during property initialisation.
     */
    private val mNowDay: String = getNowTime()
    private val mGrayColor = Color.parseColor("#DCDCDC")
    private val mBlackColor = Color.parseColor("#292929")
    private var mSignDates: List<String>? = null
    private val mGreenColor = Color.parseColor("#30B871")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val mView = mInflater.inflate(R.layout.item_rv_score_recode, parent, false)
        return ViewHolder(mView)

    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {

        //日期转换
        val timeItem = formateDay(data)
        val dateText = holder.itemView.findViewById<SignDateView>(R.id.tv_date)
        dateText.setText(timeItem)
        // 对比当前月份，不是当前月份的
        if (!ScoreDateUtil.isCurrentMonth(data, mCurrentMoth)) {
            holder.itemView.findViewById<SignDateView>(R.id.tv_date).setTextColor(mGrayColor)
            holder.itemView.findViewById<SignDateView>(R.id.tv_date).setSignStatus(false)
            return
        }

        // Today is white and signed if it appears in the sign list, otherwise green. A null or
        // empty list falls through to the unsigned case.
        if (mNowDay == data) {
            if (mSignDates != null && mSignDates?.isNotEmpty() == true) {
                if (mSignDates?.contains(data) == true) {
                    holder.itemView.findViewById<SignDateView>(R.id.tv_date).setTextColor(Color.WHITE)
                    holder.itemView.findViewById<SignDateView>(R.id.tv_date).setSignStatus(true)
                    return
                }
            }
            holder.itemView.findViewById<SignDateView>(R.id.tv_date).setTextColor(mGreenColor)
            holder.itemView.findViewById<SignDateView>(R.id.tv_date).setSignStatus(false)

        } else {

            // Other days in the month are white and signed when listed, otherwise black.
            if (mSignDates != null && mSignDates?.isNotEmpty() == true) {
                if (mSignDates?.contains(data) == true) {
                    holder.itemView.findViewById<SignDateView>(R.id.tv_date).setTextColor(Color.WHITE)
                    holder.itemView.findViewById<SignDateView>(R.id.tv_date).setSignStatus(true)
                    return
                }
            }
            holder.itemView.findViewById<SignDateView>(R.id.tv_date).setTextColor(mBlackColor)
            holder.itemView.findViewById<SignDateView>(R.id.tv_date).setSignStatus(false)

        }


    }

    /**
     * 把时间匹配为日期
     */
    private fun formateDay(time: String): String {
        // An unparseable string yields an empty label without logging, while getNowTime prints the
        // stack trace.
        return try {
            mDayFormat.format(mTargetFormat.parse(time))
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * 得到当前时间
     */
    private fun getNowTime(): String {

        return try {
            mTargetFormat.format(mNowDate)
        } catch (ex: Exception) {
            ex.printStackTrace()

            ""
        }


    }

    /**
     * 判断时间是否已经过当前日期
     */
    fun isAfterCurrentDay(time: String?): Boolean {
        return try {
            val date = mTargetFormat.parse(time)
            // The parsed date is midnight of that day, while mNowDate includes the time of day. As
            // a result, today's own date returns false and only later days return true. Any parse
            // exception also yields false.
            return date.after(mNowDate)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setSignDates(dates: List<String>?) {
        this.mSignDates = dates
    }

    fun chooseMonth(month: String?) {
        this.mCurrentMoth = month

    }
}
