/*
 * Draws centred time labels between rows of the feedback detail list. getItemOffsets and onDraw
 * both read the FeeDetailAdapter data and apply the same test: a row gets a header band above it
 * when it has no previous row or when isBetweenTime finds a big enough gap. Other rows get a plain
 * 15dp gap. onDraw writes the label into that band, and formatMsgData picks a relative age for
 * today, a month-day time for this year, or a full date otherwise. The formats and calendars are
 * fields reused by every call, so each call overwrites them.
 */
package com.zy.feedback.ui.history.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zy.feedback.adapter.FeeDetailAdapter
import com.zy.feedback.bean.FeedBackHis

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FeeItemDecor constructor(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * A grey 12sp antialiased paint, used both to measure the text height in init and to draw
     * labels in onDraw.
     */
    private val mPaint: Paint

    /**
     * Parses every createTime string. A value that doesn't match this pattern gets no label and
     * never counts as a gap.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    /**
     * Set once here and never reset, so "today" and the relative ages are measured from the moment
     * this decoration was created.
     */
    private var mDate = Date()
    private var mTodayCalendar = Calendar.getInstance()
    private var mOtherCalendar = Calendar.getInstance()

    /**
     * Scratch calendars that only isBetweenTime fills.
     */
    private var mPreCalendar = Calendar.getInstance()
    private var mAfterCalendar = Calendar.getInstance()
    /**
     * Minutes within the same hour; the gap must be strictly greater than this.
     */
    private var mBetwennTime = 10//时间间隔相差超过10分钟区分

    private val mTextHight: Int
    private val mSpaceHeight: Int
    private val mPaddingTop: Int
    private val mPaddingBottom: Int
    private val mRectHight: Int

    init {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = Color.parseColor("#ADADAD")
        mPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
        val fontMetrics = mPaint.fontMetrics
        mTextHight = (fontMetrics.bottom - fontMetrics.top).toInt()

        mSpaceHeight = dp2px(context, 15f)
        mPaddingTop = dp2px(context, 8f)
        mPaddingBottom = dp2px(context, 10f)
        // Header band height is the text height plus 8dp above and 10dp below. getItemOffsets
        // reserves it and onDraw centres the text inside it.
        mRectHight = mTextHight + mPaddingTop + mPaddingBottom
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter is FeeDetailAdapter) {
            val mResponseList = adapter.data
            if (mResponseList.isNullOrEmpty()) {
                return
            }
            val layoutParams: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            // getOrNull gives null for position 0, so the first row always gets a header.
            val preData = mResponseList.getOrNull(position - 1)
            val afterData = mResponseList[position]
            // This must match the test in onDraw, or a label would be drawn where no space was
            // reserved.
            if (preData == null || isBetweenTime(preData, afterData)) {
                outRect.set(0, mRectHight, 0, 0)
            } else {
                // Only the last row without a header also gets a bottom gap; a last row that has a
                // header does not.
                if (position == mResponseList.size - 1) {
                    outRect.set(0, mSpaceHeight, 0, mSpaceHeight)
                } else {
                    outRect.set(0, mSpaceHeight, 0, 0)
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter is FeeDetailAdapter) {
            val mResponseList = adapter.data
            if (mResponseList.isNullOrEmpty()) {
                return
            }
            val childCount = parent.childCount
            // Only the children attached now are visited, so only visible rows get labels.
            for (i in 0..(childCount - 1)) {
                val child: View = parent.getChildAt(i)
                val layoutParams: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
                val position = layoutParams.viewLayoutPosition
                val preData = mResponseList.getOrNull(position - 1)
                val afterData = mResponseList[position]
                if (preData == null || isBetweenTime(preData, afterData)) {
                    val textTime = formatMsgData(afterData.createTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
                    if (!textTime.isNullOrEmpty()) {
                        val widthText = mPaint.measureText(textTime)
                        val x = (parent.width / 2) - widthText / 2
                        // Example: text height 16px, padding 8 and 10 gives a band of 34, and y =
                        // top − (17 − 8) = top − 9. The baseline then sits 9px above the child.
                        val y = (child.top - (mRectHight / 2.0f - mTextHight / 2.0f)).toFloat()
                        c.drawText(textTime, x, y, mPaint)
                    }
                }
            }
        }
    }

    /**
     * Returns null when time is null or can't be parsed, and onDraw then skips the label.
     */
    private fun formatMsgData(time: String?, regionFormat: SimpleDateFormat, onlyHourFormat: SimpleDateFormat,
                              allFormat: SimpleDateFormat, newDate: Date, todayCalendar: Calendar,
                              otherCalendar: Calendar): String? {
        var result: String? = null
        if (null != time) {
            try {
                result = formatMsgData(regionFormat.parse(time).time, onlyHourFormat, allFormat, newDate, todayCalendar, otherCalendar)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun formatMsgData(timesamp: Long, onlyHourFormat: SimpleDateFormat, allFormat: SimpleDateFormat, newDate: Date, todayCalendar: Calendar, otherCalendar: Calendar): String? {
        otherCalendar.timeInMillis = timesamp//设置成指定时间

        // Example: 3725s ago on the same day gives "1小时前", 125s gives "2分钟前". Same year but
        // another day uses "MM月dd日 HH:mm"; another year uses the full format.
        if (todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)) {
            if (todayCalendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)) {//判断在同一天
                //比较传入的时间戳和现在的时候
                val time = newDate.time - timesamp
                val second = time / 1000
                val minute = second / 60
                val hour = minute / 60
                if (hour > 0) {
                    return hour.toString() + "小时前"
                }
                return if (minute > 0) {
                    minute.toString() + "分钟前"
                } else (if (second <= 0) 1 else second).toString() + "秒前"

            }
            return getTime(timesamp, onlyHourFormat)
        }
        return getTime(timesamp, allFormat)

    }

    private fun getTime(time: Long, onlyHourFormat: SimpleDateFormat): String? {
        var currentTime: String? = null
        try {
            currentTime = onlyHourFormat.format(Date(time))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return currentTime
    }

    /**
     * True means the later row needs a header. Empty, null or identical times never do.
     */
    private fun isBetweenTime(preData: FeedBackHis, afterData: FeedBackHis): Boolean {
        val preTime = preData.createTime
        val afterTime = afterData.createTime
        if (preTime.isNullOrEmpty()) {
            return false
        }
        if (afterTime.isNullOrEmpty()) {
            return false
        }
        if (preTime == afterTime) {
            return false
        }
        try {
            mPreCalendar.time = mRegionFormat.parse(preTime)
            mAfterCalendar.time = mRegionFormat.parse(afterTime)
            if (mPreCalendar.get(Calendar.YEAR) != mAfterCalendar.get(Calendar.YEAR)) {
                return true
            }
            if (mPreCalendar.get(Calendar.DAY_OF_YEAR) != mAfterCalendar.get(Calendar.DAY_OF_YEAR)) {
                return true
            }
            // Any change of hour counts as a gap, so 10:59 → 11:00 gets a header.
            if (mPreCalendar.get(Calendar.HOUR_OF_DAY) != mAfterCalendar.get(Calendar.HOUR_OF_DAY)) {
                return true
            }
            // Example: 10:05 → 10:20 gives 15 > 10, true; 10:05 → 10:15 gives 10, false.
            val delayTime = mAfterCalendar.get(Calendar.MINUTE) - mPreCalendar.get(Calendar.MINUTE)
            return (delayTime > mBetwennTime)
        } catch (e: Exception) {
        }
        return false
    }

    private fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }
}
