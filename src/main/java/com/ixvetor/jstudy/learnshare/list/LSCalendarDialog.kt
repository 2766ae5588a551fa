/*
 * A bottom-anchored dialog for picking a start date and an end date from a scrollable list of one
 * year's months. On creation it enters start-date mode and asks the LSCalendarCallback to build
 * the current year through createDataByYear; the host returns the months through setYearData,
 * which feeds LSCalendarMonthAdapter. The adapter reports each pick through chooseThisDay with a
 * flag: 1 switches the UI to end-date mode, and 2 turns the confirm button green and lets it
 * dismiss. setCalendarListener must be called before the dialog is first created, or the year
 * request made in onCreate is dropped.
 */
package com.ixvetor.jstudy.learnshare.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LSDay
import com.ixvetor.jstudy.bean.LSMonths
import com.ixvetor.jstudy.util.DisplayUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class LSCalendarDialog(context: Context) : BaseDialog(context, R.style.dialog), View.OnClickListener, LSCalendarMonthAdapter.DayChooseCallback {

    private var mIsFirstIn: Boolean = true
    private var mCurrentYear: Int = 0
    private var mCurrentMonth: Int = 0
    /**
     * Holds the last flag received in chooseThisDay, and confirm only closes the dialog when it is
     * 2.
     */
    private var mHasChooseEndTime: Int? = null //当前是否已经选择了结束时间
    private var mGrayColor: Int? = null
    private var mGreenColor: Int? = null
    private var mLineColor: Int? = null
    private var mStartTime: Int? = null
    private var mEndTime: Int? = null
    private var mMonthAdapter: LSCalendarMonthAdapter? = null

    @SuppressLint("SimpleDateFormat")
    private val mTargetFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
    private var mCallback: LSCalendarCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_learn_share_calendar)

        val attributes: WindowManager.LayoutParams? = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is scaled to 603/667 of the screen height, multiplying before dividing so
        // integer math keeps precision, e.g. a 1334 px screen gives 1206 px.
        attributes?.height = 603 * DisplayUtil.getDisplayHeight(context) / 667
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes

        findViewById<ImageView>(R.id.iv_ls_can_close)?.setOnClickListener(this)


        findViewById<ImageView>(R.id.iv_calendar_ylast)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_calendar_ynext)?.setOnClickListener(this)

        findViewById<View>(R.id.v_date_start)?.setOnClickListener(this)
        findViewById<View>(R.id.v_date_end)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ls_calendar_confirm)?.setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rv_ls_calender)?.layoutManager = LinearLayoutManager(context)
        mMonthAdapter = LSCalendarMonthAdapter(context)
        mMonthAdapter?.setDayChooseListener(this)
        findViewById<RecyclerView>(R.id.rv_ls_calender)?.adapter = mMonthAdapter

        val instance = Calendar.getInstance()
        mCurrentYear = instance[Calendar.YEAR]
        // Calendar.MONTH is zero-based, and setYearData uses it directly as the row to scroll to,
        // e.g. March gives position 2.
        mCurrentMonth = instance[Calendar.MONTH]

        //默认情况下显示可以设置开始时间
        chooseStartDataUi()
        getThisYearData()
    }

    /**
     * Only the first call scrolls, so later refreshes after switching years keep the list where it
     * is.
     */
    fun setYearData(days: List<LSMonths>?) {
        mMonthAdapter?.refreshData(days)
        if (mIsFirstIn) {
            mIsFirstIn = false
            findViewById<RecyclerView>(R.id.rv_ls_calender)?.scrollToPosition(mCurrentMonth)
        }
    }

    private fun getThisYearData() {
        findViewById<TextView>(R.id.tv_calendar_year)?.text = "${mCurrentYear}年"
        // Sends the shown year plus the adapter's current start and end strings; the resulting
        // months come back through setYearData.
        mCallback?.createDataByYear(mCurrentYear, mMonthAdapter?.getStartDate(), mMonthAdapter?.getEndDate())
    }

    /**
     * 点击选中某天
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    @Throws(ParseException::class)
    override fun chooseThisDay(day: LSDay, startDate: String?, endDate: String?, flag: Int?) {
        // The adapter's string is parsed with its own format and re-shown in the year-month-day
        // pattern; any exception, including a null format, is swallowed and leaves the label
        // unchanged.
        try {
            if (!startDate.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_ls_time_start)?.text = mTargetFormat.format(mMonthAdapter?.mRegionformat?.parse(startDate))
            }
        } catch (e: Exception) {
        }
        try {
            if (!endDate.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_ls_time_end)?.text = mTargetFormat.format(mMonthAdapter?.mRegionformat?.parse(endDate))
            }
        } catch (e: Exception) {
        }
        mHasChooseEndTime = flag
        // Flag 2 marks that an end date is now chosen, which is what enables the confirm button in
        // onClick.
        if (flag == 2) {
            if (mGreenColor == null) mGreenColor = Color.parseColor("#30b871")
            findViewById<TextView>(R.id.tv_ls_calendar_confirm)?.setBackgroundColor(mGreenColor!!)
        }
        //如果完成选择开始日期，直接跳转到选择结束日期页面
        if (flag == 1) {
            chooseEndDataUi()
        }
        // Both strings are forwarded as received, so either may be null or empty.
        mCallback?.chooseThisDate(startDate, endDate)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_ls_can_close -> dismiss()
            R.id.iv_calendar_ylast -> {
                mCurrentYear--
                getThisYearData()
            }
            R.id.iv_calendar_ynext -> {
                mCurrentYear++
                getThisYearData()
            }
            R.id.v_date_start -> {
                chooseStartDataUi()
            }
            R.id.v_date_end -> {
                chooseEndDataUi()
            }
            R.id.tv_ls_calendar_confirm -> {
                // Until a flag of 2 has arrived, tapping confirm does nothing.
                if (mHasChooseEndTime != null && mHasChooseEndTime == 2) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Highlights the start tab, greys the end tab, and sets the adapter's choose action to 1 so
     * the next tapped day becomes the start date.
     */
    private fun chooseStartDataUi() {
        createColorValue()
        findViewById<TextView>(R.id.tv_ls_start)?.setTextColor(mGreenColor!!)
        findViewById<View>(R.id.v_ls_line_left)?.setBackgroundColor(mGreenColor!!)
        findViewById<TextView>(R.id.tv_ls_end)?.setTextColor(mGrayColor!!)
        findViewById<View>(R.id.v_ls_line_right)?.setBackgroundColor(mLineColor!!)
        // mStartTime is fixed at 1 on first use and is never changed in this class.
        if (mStartTime == null) mStartTime = 1
        mMonthAdapter?.setDayChooseAction(mStartTime!!)
    }

    private fun createColorValue() {
        if (mGrayColor == null) mGrayColor = Color.parseColor("#757575")
        if (mGreenColor == null) mGreenColor = Color.parseColor("#30b871")
        if (mLineColor == null) mLineColor = Color.parseColor("#DCDCDC")
    }

    /**
     * Mirror of chooseStartDataUi that highlights the end tab and sets the adapter's choose action
     * to 2.
     */
    private fun chooseEndDataUi() {
        createColorValue()
        findViewById<TextView>(R.id.tv_ls_start)?.setTextColor(mGrayColor!!)
        findViewById<View>(R.id.v_ls_line_left)?.setBackgroundColor(mLineColor!!)
        findViewById<TextView>(R.id.tv_ls_end)?.setTextColor(mGreenColor!!)
        findViewById<View>(R.id.v_ls_line_right)?.setBackgroundColor(mGreenColor!!)
        if (mEndTime == null) mEndTime = 2
        mMonthAdapter?.setDayChooseAction(mEndTime!!)
    }

    fun setCalendarListener(listener: LSCalendarCallback) {
        mCallback = listener
    }

    /**
     * Implemented by the host to supply year data and to receive each start and end selection.
     */
    interface LSCalendarCallback {
        @Throws(ParseException::class)
        fun chooseThisDate(startDate: String?, endDate: String?)
        fun createDataByYear(year: Int, startDate: String?, endDate: String?)
    }
}
