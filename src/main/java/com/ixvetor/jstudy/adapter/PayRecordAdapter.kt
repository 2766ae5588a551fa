/*
 * Shows a list of payment records in a RecyclerView and picks one of three row layouts from each
 * record's type: pending, paid, or any other type shown as failed. refreshData replaces the list
 * and loadMoreData appends to it. Each bind then wires the row's buttons to start payment, open
 * the course, or pass the bill number to the cancel listener. Tapping the whole row opens the
 * order details.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.pay.PayRecord
import com.ixvetor.jstudy.pay.info.PayInfoActivity
import com.ixvetor.jstudy.pay.pay.PayActivity
import com.ixvetor.jstudy.util.RoundTransform

import java.text.SimpleDateFormat
import java.util.Date

class PayRecordAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Backing list for all rows; only refreshData and loadMoreData change it, and each change is
     * followed by a full notifyDataSetChanged.
     */
    private var mData: MutableList<PayRecord> = ArrayList()
    /**
     * Optional listener for the cancel button; while it is unset, cancel taps do nothing.
     */
    private var mCallbcak: CancelOrderCallback? = null

    fun refreshData(data: List<PayRecord>?) {
        mData.clear()
        if (data != null) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends the new page after the current rows; a null page adds nothing but still triggers a
     * full rebind.
     */
    fun loadMoreData(data: List<PayRecord>?) {
        if (data != null) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Type 0 maps to the pending layout and 1 to the paid layout; every other value, such as 3 or
     * 4, shares the failure layout, so view type 2 does not match the record's own type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mData[position].type) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = mInflater.inflate(R.layout.item_rv_pay_unpay, parent, false)
                UnPayViewHolder(view)
            }
            1 -> {
                val view = mInflater.inflate(R.layout.item_rv_pay_payed, parent, false)
                PayedViewHolder(view)
            }
            else -> {
                val view = mInflater.inflate(R.layout.item_rv_pay_failure, parent, false)
                FailureViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position]
        // Listeners are set again on each bind because holders are recycled across rows, and each
        // lambda captures the record at this position.
        when (getItemViewType(position)) {
            0 -> {
                val holder = holder as UnPayViewHolder
                holder.itemView.findViewById<ImageView>(R.id.iv_pay_status).setImageResource(R.mipmap.icon_unpay)
                holder.itemView.findViewById<TextView>(R.id.tv_pay_cancel).setOnClickListener {
                    if (mCallbcak != null) {
                        mCallbcak!!.cancelOrder(data.billNo!!)
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.tv_pay_pay).setOnClickListener {
                    val intent = Intent(context, PayActivity::class.java)
                    val bundle = Bundle()
                    // The pay screen receives the seconds left before the order times out, not the
                    // raw outTime that the detail screen gets below.
                    val countDownTime = getCountDownTime(data.createTime!!, data.outTime!!)
                    bundle.putString("courseId", data.courseId)
                    bundle.putString("payAmt", data.amt)
                    bundle.putString("billNo", data.billNo)
                    bundle.putString("title", data.courseTitle)
                    bundle.putString("cover", data.courseCover)
                    bundle.putString("outTime", countDownTime)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
            1 -> {
                val holder = holder as PayedViewHolder
                holder.itemView.findViewById<ImageView>(R.id.iv_pay_status).setImageResource(R.mipmap.icon_payed)
                holder.itemView.findViewById<TextView>(R.id.tv_pay_learn).setOnClickListener { CheckCourseUtil().startCheckCourse(context, data.courseId) }
            }
            else -> {
                val holder = holder as FailureViewHolder
                // The message below is cleared for failure types other than 3 and 4, so a recycled
                // view does not keep a previous row's text.
                holder.itemView.findViewById<ImageView>(R.id.iv_pay_status).setImageResource(R.mipmap.icon_notpay)
                // 状态 0待支付，1已支付，3用户主动取消，4已过期
                if (data.type == 3)
                    holder.itemView.findViewById<TextView>(R.id.tv_pay_failure).text = "订单已取消"
                else if (data.type == 4)
                    holder.itemView.findViewById<TextView>(R.id.tv_pay_failure).text = "订单超时，已失效"
                else
                    holder.itemView.findViewById<TextView>(R.id.tv_pay_failure).text = null
            }
        }
        // Amount, title and cover are set for all three layouts, so each layout must contain these
        // view ids.
        holder.itemView.findViewById<TextView>(R.id.tv_pay_money).text = "￥${data.amt}"
        holder.itemView.findViewById<TextView>(R.id.tv_pay_content).text = data.courseTitle
        Glide.with(context).load(data.courseCover).transform(RoundTransform(3))
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_pay_icon))
        holder.itemView.setOnClickListener {
            val intent = Intent(context, PayInfoActivity::class.java)
            intent.putExtra("billNo", data.billNo)
            intent.putExtra("status", data.status)
            intent.putExtra("outTime", data.outTime)
            context.startActivity(intent)
        }
    }

    /**
     * Returns the seconds remaining, treating time as the minutes allowed after createTime: with
     * time "30" and an order created 10 minutes ago, 1800000 − 600000 = 1200000 ms gives "1200".
     * Once the window has passed it returns "0"; an empty createTime, a non-integer time or an
     * unparseable date gives null.
     */
    private fun getCountDownTime(createTime: String, time: String): String? {
        if (TextUtils.isEmpty(createTime)) {
            return null
        }

        // createTime must match this pattern exactly and is parsed in the device's default time
        // zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val outTime = time.toInt()
            val date = format.parse(createTime)
            val current = Date().time
            val outTimeInterval = outTime * 60 * 1000 - (current - date.time)
            if (outTimeInterval > 0) {
                return (outTimeInterval / 1000).toString()
            } else {
                return "0"
            }
        } catch (e: Exception) {
            return null
        }
    }

    fun setCancelOrderListener(listener: CancelOrderCallback) {
        mCallbcak = listener
    }

    interface CancelOrderCallback {
        fun cancelOrder(billNo: String)
    }

    //未支付
    class UnPayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //已支付
    class PayedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //支付失败
    class FailureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
