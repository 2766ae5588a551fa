/*
 * Shows Credit records as rows holding a description, a formatted acquisition time and a signed
 * integral amount. The sign comes only from billType, which is fixed at construction and compared
 * with CreditFragment.CREDIT_PLUS, so each adapter instance shows every row as an addition or
 * every row as a deduction. The three formats, the Date and the two Calendars are created once and
 * passed to DynamicDateUtil.formatMsgData on every bind.
 */
package com.ixvetor.jstudy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.credit.Credit
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.fragment.credit.CreditFragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreditAdapter(context: Context, val billType: Int) : CommonRvAdapter<Credit, CreditAdapter.ViewHolder>(context) {
    /**
     * Pattern with dash-separated date and 24-hour seconds, handed to formatMsgData together with
     * two display patterns: one without the year and one with it.
     */
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    /**
     * These objects are shared and mutable across all binds. Reusing them depends on binding
     * running on one thread, as RecyclerView binds on the main thread.
     */
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(mInflater.inflate(R.layout.item_rv_credit, parent, false))

    /**
     * Looks up the three views once per holder, so bindHolder only sets text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = null
        var subtTitle: TextView? = null
        var num: TextView? = null

        init {
            title = itemView.findViewById(R.id.tv_credit_item_title)
            subtTitle = itemView.findViewById(R.id.tv_credit_item_subtitle)
            num = itemView.findViewById(R.id.tv_credit_item_num)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun bindHolder(holder: ViewHolder, position: Int, data: Credit) {
        val credit: Int = data.integral
        val desc: String? = data.billDes
        val time: String? = data.acquireTime
        holder.title?.text = desc
        holder.subtTitle?.text = DynamicDateUtil.formatMsgData(time,
                mTargetFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        // With integral 20, CREDIT_PLUS shows "+20" and any other billType shows "-20". The
        // integral's own sign is not consulted.
        if (billType == CreditFragment.CREDIT_PLUS) {
            holder.num?.text = "+$credit"
        } else {
            holder.num?.text = "-$credit"
        }
    }
}
