/*
 * Binds point records to list rows under a header. Each row shows the record's description, its
 * acquire time and its signed amount. The date formatters and the Date and Calendar objects are
 * created once per adapter and passed to DynamicDateUtil on every bind, which turns acquireTime
 * into the displayed text.
 */
package com.ixvetor.jstudy.score.obtain.bill

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.credit.Credit
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import kotlinx.android.synthetic.main.item_rv_score_bill.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ScoreRecordAdapter(context: Context) : CommonHeaderRvAdapter<Credit, ScoreRecordAdapter.ViewHolder>(context) {

    /**
     * The patterns are handed to DynamicDateUtil.formatMsgData together with the reused Date and
     * Calendar objects, and that method chooses the text.
     */
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate: Date = Date()
    private val mTodayCalendar: Calendar  = Calendar.getInstance()
    private val mOtherCalendar: Calendar  = Calendar.getInstance()

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_score_bill, parent,false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Credit) {
        holder.itemView.tv_score_bill_name.text = data.billDes
        holder.itemView.tv_score_bill_time.text = DynamicDateUtil.formatMsgData(data.acquireTime,mTargetFormat,mOnlyHourFormat,mAllFormat,mDate,mTodayCalendar,mOtherCalendar)
        // billType "1" gives a plus sign and any other value, null included, gives a minus. For
        // example, integral 5 is shown as "+5" or "-5".
        holder.itemView.tv_score_bill_score.text = (if (data.billType == "1") "+" else "-") + data.integral
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
