/*
 * Shows one payment order's details, looked up by the bill number passed in the intent, and lets a
 * still-unpaid order be submitted for payment again. onCreate reads the intent extras and asks the
 * presenter for the order. The presenter answers through initData, which caches the order and
 * fills the status header, course summary and payment section. A tap on the submit button uses the
 * cached order and the outTime extra to compute the seconds that remain, then opens PayActivity
 * with them. The screen closes itself when a payment-success event is posted on the event bus.
 */
package com.ixvetor.jstudy.pay.info

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.pay.PayInfo
import com.ixvetor.jstudy.pay.pay.PayActivity
import java.text.SimpleDateFormat
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.activity_pay_info.*

class PayInfoActivity : MvpActvity<PayInfoPresenter>(), PayInfoContract.View, View.OnClickListener {

    // Set by initData; until the order arrives, onClick refuses to continue.
    private var mPayInfo: PayInfo? = null
    // The allowed payment window in minutes, taken from the intent; getCountDownTime needs it as
    // an integer string.
    private var mOutTime: String? = null

    override fun createPresenter(): PayInfoPresenter? {
        return PayInfoPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_info)
        val billNo = intent.getStringExtra("billNo")
        val status = intent.getStringExtra("status")
        mOutTime = intent.getStringExtra("outTime")
        // The submit button shows only when the intent's status is exactly "0"; the listener below
        // is attached either way.
        if (status == "0") {
            tv_pay_commit.visibility = View.VISIBLE
        } else {
            tv_pay_commit.visibility = View.GONE

        }

        tv_pay_commit.setOnClickListener(this)
        // Without a bill number the order is never requested and the success observer is never
        // registered, so mPayInfo stays null.
        if (TextUtils.isEmpty(billNo)) {
            return
        }
        getPresenter()?.getOrderInfo(billNo)

        // Observing with this activity as the lifecycle owner ties the subscription to the
        // screen's lifecycle; any payload on the channel finishes the screen.
        LiveEventBus
                .get()
                .with("live_pay_success", Any::class.java)
                .observe(this, Observer {
                    finish()
                })

    }

    override fun initData(payInfo: PayInfo) {

        // Cached before the views are filled, so a later tap on the submit button can read the
        // order.
        mPayInfo = payInfo

        initNormalInfo(payInfo)

        initOrderInfo(payInfo)

        initPayInfo(payInfo)

    }

    private fun initNormalInfo(payInfo: PayInfo) {
        // Statuses "1" and "0" each get their own header color, text and icon. Every other value
        // shares a third look, and only statuses 2 to 5 also set a reason line.
        when (payInfo.status) {
            "1" -> {

                tbv_pay_info.setTitleBackground("#4BB87F")
                ll_pay_info.setBackgroundColor(Color.parseColor("#4BB87F"))
                tv_status.text = "已完成"
                var drawableLeft = resources.getDrawable(R.mipmap.icon_pay_info_finish)
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // sized from its minimum dimensions.
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                tv_status.setCompoundDrawables(drawableLeft, null, null, null)

            }
            "0" -> {
                tbv_pay_info.setTitleBackground("#F0A04C")
                ll_pay_info.setBackgroundColor(Color.parseColor("#F0A04C"))
                tv_status.text = "待支付"
                var drawableLeft = resources.getDrawable(R.mipmap.icon_pay_info_wait)
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                tv_status.setCompoundDrawables(drawableLeft, null, null, null)

            }
            else -> {
                tbv_pay_info.setTitleBackground("#ADADAD")
                ll_pay_info.setBackgroundColor(Color.parseColor("#ADADAD"))
                tv_status.text = "已失效"
                var drawableLeft = resources.getDrawable(R.mipmap.icon_pay_info_failure)
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                tv_status.setCompoundDrawables(drawableLeft, null, null, null)

                if (payInfo.status == "2") {
                    tv_reason.text = "原因:支付失败"
                }

                if (payInfo.status == "3") {
                    tv_reason.text = "原因:待同步"
                }

                if (payInfo.status == "4") {
                    tv_reason.text = "原因:订单已取消"
                }

                if (payInfo.status == "5") {
                    tv_reason.text = "原因:订单超时，已失效"
                }
            }
        }

        tv_pay_commit.text = "￥" + payInfo.amt + "提交订单"

    }

    private fun initOrderInfo(payInfo: PayInfo) {
        ImageLoaderUtil.loadRoundImage(this, payInfo!!.courseCover, iv_info_pic)
        tv_info_before_price.text = "￥" + payInfo!!.price
        // With no sale price, the second price line is cleared rather than left holding old text.
        if (payInfo!!.salePrice != null) {
            tv_info_after_price.text = "￥" + payInfo!!.salePrice
        } else {
            tv_info_after_price.text = null

        }
        tv_info_title.text = payInfo!!.courseTitle
        tv_info_class.text = "共" + payInfo!!.lessonCount + "个课节"

        // The discount fields get fixed values, whatever the order's data.
        tv_pay_active.text = "暂无优惠"
        tv_pay_pref.text = "0.00"
        tv_pay_tag.visibility = View.GONE
        tv_pay_real.text = "￥" + payInfo!!.amt
        tv_pay_numb.text = payInfo!!.userName

    }

    private fun initPayInfo(payInfo: PayInfo) {

        // Only 0 and 1 get their own label; any other status shows the shared third label.
        when (payInfo.status) {
            "0" -> {
                tv_order_status.text = "待支付"
            }
            "1" -> {
                tv_order_status.text = "已完成"
            }
            else -> {
                tv_order_status.text = "已失效"
            }
        }
        tv_order_billNo.text = payInfo.billNo
        tv_order_time.text = payInfo.createTime

        // An unknown or missing payType clears the field.
        when (payInfo.payType) {
            "1" -> {
                tv_order_payType.text = "微信支付"
            }
            "2" -> {
                tv_order_payType.text = "支付宝支付"
            }
            "3" -> {
                tv_order_payType.text = "云币支付"
            }
            else -> {
                tv_order_payType.text = null
            }
        }

    }

    override fun onClick(v: View?) {

        if (mPayInfo == null) {
            ToastUtil.showToast("订单号无效!")
            return
        }

        val bundle = Bundle()
        // The remaining seconds are computed at tap time, so an order that expired while the
        // screen was open is rejected here.
        val countDownTime: String? = getCountDownTime(mPayInfo?.createTime)
        if (countDownTime == null || countDownTime == "0") {
            ToastUtil.showToast("支付时间已到!")
            return
        }
        bundle.putString("courseId", mPayInfo?.courseId)
        bundle.putString("payAmt", mPayInfo?.amt)
        bundle.putString("billNo", mPayInfo?.billNo)
        bundle.putString("title", mPayInfo?.courseTitle)
        bundle.putString("cover", mPayInfo?.courseCover)
        // outTime now carries the remaining seconds, not the minutes this screen received.
        bundle.putString("outTime", countDownTime)

        startActivity(PayActivity::class.java, bundle)

    }

    /**
     * Seconds left to pay, counted from the order's creation time and the allowed minutes in [mOutTime].
     * Returns "0" once expired and null when it can't be computed.
     */
    private fun getCountDownTime(createTime: String?): String? {

        if (TextUtils.isEmpty(createTime)) {
            return null
        }
        if (mOutTime == null) {
            return null
        }
        // A non-numeric mOutTime, or a createTime not in this pattern, throws; the catch swallows
        // it and the method returns null. Dates are parsed in the device's default time zone.
        val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {

            val minutes = mOutTime!!.toInt()
            val nowTime = sf.parse(createTime!!)

            val millis = System.currentTimeMillis() - nowTime.time
            // Example: outTime "30" and an order created 10 minutes ago give 1,800,000 − 600,000 =
            // 1,200,000 ms, which is returned as "1200".
            val leftTime = minutes * 60 * 1000 - millis
            if (leftTime > 0) {
                val seconds = leftTime / (1000)
                return seconds.toString()
            } else {
                return "0"
            }
        } catch (e: Exception) {
        }
        return null
    }
}
