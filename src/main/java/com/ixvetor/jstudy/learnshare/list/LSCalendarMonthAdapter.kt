/*
 * Lets a user pick a start and end day across a vertical list of months, each of which shows its
 * own seven-column grid of days. Each month row's ViewHolder owns a nested day adapter and
 * receives its day clicks. A click changes the day flags across every month and records the chosen
 * date string. It then reports the result through DayChooseCallback and redraws the list.
 * setDayChooseAction must be set to 1 or 2 beforehand, or clicks are ignored.
 */
package com.ixvetor.jstudy.learnshare.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LSDay
import com.ixvetor.jstudy.bean.LSMonths
import java.text.ParseException
import java.text.SimpleDateFormat

class LSCalendarMonthAdapter(val context: Context) : CommonRvAdapter<LSMonths, LSCalendarMonthAdapter.ViewHolder>(context) {
    private var mCallback: DayChooseCallback? = null

    /**
     * Day strings, the stored start date and the stored end date are all parsed with this pattern
     * so they can be compared as dates.
     */
    var mRegionformat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    private var mStartDate: String? = null
    // 1: choosing the start date, 2: choosing the end date
    private var mDayAction: Int? = null

    private var mEndDate: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_learn_share_month, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LSMonths) {
        holder.month.text = data.month
        // Days are pushed into the reused nested adapter on each bind, so a recycled row shows the
        // new month's days.
        holder.mDaysAdapter?.refreshData(data.days)
    }


    /**
     * Each row builds its own day grid once in init, and every bind reuses that grid.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LSCalendarDayAdapter.CalendarDaysCallback {
        val month: TextView = itemView.findViewById(R.id.tv_ls_month)
        private val days: RecyclerView = itemView.findViewById(R.id.rv_ls_days)
        var mDaysAdapter: LSCalendarDayAdapter? = null

        init {
            // Seven columns, one per weekday.
            days.layoutManager = GridLayoutManager(context, 7)
            days.isFocusableInTouchMode = false
            days.addItemDecoration(LSCalendarItemDirector(context))

            mDaysAdapter = LSCalendarDayAdapter(context)
            mDaysAdapter?.setDaysClickListener(this)
            days.adapter = mDaysAdapter
        }

        // Day flags: 0 = not chosen, 1 = start, 2 = end, 3 = both start and end
        override fun onDaysClick(day: LSDay) {
            // When no start or end mode has been set, a click does nothing.
            if (mDayAction == null || (mDayAction != 1 && mDayAction != 2)) {
                return
            }

            val nowDate = mRegionformat.parse(day.day)
            val startDate = if (mStartDate.isNullOrEmpty()) null else mRegionformat.parse(mStartDate)
            val endDate = if (mEndDate.isNullOrEmpty()) null else mRegionformat.parse(mEndDate)
            // Choosing the current start again while picking a start is a no-op.
            if (mStartDate == day.day && (mDayAction != null && mDayAction == 1)) {
                return
            }
            // A start later than the existing end is rejected, and so is an end earlier than the
            // start (below), so start never follows end.
            if ((mDayAction != null && mDayAction == 1 && endDate != null && nowDate.after(endDate))) {
                return
            }
            if (mEndDate == day.day && (mDayAction != null && mDayAction == 2)) {
                return
            }
            if ((mDayAction != null && mDayAction == 2 && startDate != null && nowDate.before(startDate))) {
                return
            }

            // Each day in every month is visited, not just this row. This clears the old start or
            // end flag wherever it sits while setting the new one.
            datas.forEach { item ->
                item.days?.forEach { itemDay ->
                    if (!(mDayAction != null && mDayAction == 1)) {
                        if (itemDay.day == day.day) {
                            // If the clicked day is already the start (flag 1), it becomes 3. For
                            // example, start and end on the same day gives flag 3 and sets
                            // mEndDate.
                            if (day.flag == 1) {
                                itemDay.flag = 3
                                mEndDate = itemDay.day
                            } else if (itemDay.flag != 2) {
                                itemDay.flag = 2
                                mEndDate = itemDay.day
                            }
                        } else {
                            // The previous end loses its end role: 2 becomes 0, and 3 falls back
                            // to 1 (start only).
                            if (itemDay.flag == 2) {
                                itemDay.flag = 0
                            } else if (itemDay.flag == 3) {
                                itemDay.flag = 1
                            }
                        }
                    } else {
                        if (itemDay.day == day.day) {
                            if (day.flag == 2) {
                                itemDay.flag = 3
                                mStartDate = itemDay.day
                            } else if (itemDay.flag != 1) {
                                itemDay.flag = 1
                                mStartDate = itemDay.day
                            }
                        } else {
                            // Likewise for start: 1 becomes 0 and 3 becomes 2 (end only).
                            if (itemDay.flag == 1) {
                                itemDay.flag = 0
                            } else if (itemDay.flag == 3) {
                                itemDay.flag = 2
                            }
                        }
                    }
                }
            }
            // The listener gets the clicked day, both current dates and the mode.
            mCallback?.chooseThisDay(day, mStartDate, mEndDate, mDayAction)

            // The whole month list is redrawn, and bindHolder refreshes each grid with the changed
            // flags.
            notifyDataSetChanged()
        }
    }

    fun getStartDate(): String? {
        return mStartDate
    }

    fun getEndDate(): String? {
        return mEndDate
    }

    /**
     * 1 selects start-picking mode and 2 selects end-picking mode. Any other value, null included,
     * disables selection.
     */
    fun setDayChooseAction(flag: Int?) {
        mDayAction = flag
    }

    fun setDayChooseListener(listener: DayChooseCallback) {
        mCallback = listener
    }

    interface DayChooseCallback {
        @Throws(ParseException::class)
        fun chooseThisDay(day: LSDay, startDate: String?, endDate: String?, flag: Int?)
    }
}
