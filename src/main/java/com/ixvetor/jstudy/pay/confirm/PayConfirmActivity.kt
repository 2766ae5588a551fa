/*
 * Shows an order confirmation screen and creates an order for either a single course or a package,
 * chosen by the "from" intent extra. onCreate reads the extras, decides which discount rows are
 * visible, and asks the presenter for order details. The presenter answers through initOrderInfo
 * or initSpCourseOderInfo, which fill the views and store the amount, title and cover in fields.
 * The submit tap checks those fields and asks the presenter to create the order, and goToPay then
 * opens PayActivity with them. A "live_pay_success" event closes the screen.
 */
package com.ixvetor.jstudy.pay.confirm

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.pay.PayConfirm
import com.ixvetor.jstudy.bean.pay.SpCoursePayConfirm
import com.ixvetor.jstudy.pay.pay.PayActivity
import com.ixvetor.jstudy.util.RoundTransform
import kotlinx.android.synthetic.main.activity_pay_confirm.*

import java.math.BigDecimal

/**
 * Des：订单确认页
 */
class PayConfirmActivity : MvpActvity<PayConfirmPresenter>(), PayConfirmContract.View, View.OnClickListener {

    /**
     * Course id from the "id" extra; required by the single-course flow and forwarded to
     * PayActivity as "courseId" in both flows.
     */
    private var mCoursId: String? = null

    /**
     * Set only by the two init callbacks, so it stays null until order details arrive, and onClick
     * refuses to submit until then.
     */
    private var mPayAmt: String? = null

    private var mPayTitle: String? = null

    private var mCover: String? = null

    /**
     * Passed unchanged to createPayOrder; nothing in this class reassigns it.
     */
    private var mTransType = "1"

    /**
     * Any non-zero value selects the package flow, both here and in onClick.
     */
    private var mOrderFrom = 0//0单品购买   其余的专项购买

    private var mPackageId: String? = null

    override fun createPresenter(): PayConfirmPresenter? {
        return PayConfirmPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_confirm)

        mCoursId = intent.getStringExtra("id")

        mOrderFrom = intent.getIntExtra("from",0)

        mPackageId = intent.getStringExtra("packageId")

        // These extras are used only in the package branch; a missing extra reads as 0 or 0.0.
        val lessonCount = intent.getIntExtra("lessonCount",0)
        val spPrice = intent.getDoubleExtra("spPrice",0.0)
        val limitPrice = intent.getDoubleExtra("limitPrice",0.0)
        val buyedPrice = intent.getDoubleExtra("buyedPrice",0.0)
        val originPrice = intent.getDoubleExtra("originPrice",0.0)

        tv_pay_commit.setOnClickListener(this)

        if (mOrderFrom == 0) {
            tv_pay_confirm_sp_title.visibility = View.GONE
            tv_pay_confirm_sp.visibility = View.GONE
            tv_pay_confirm_limit_title.visibility = View.GONE
            tv_pay_confirm_limit.visibility = View.GONE
            tv_pay_confirm_buyed_title.visibility = View.GONE
            tv_pay_confirm_buyed.visibility = View.GONE

            getPresenter()?.queryOrderInfo(mCoursId)

        } else {
            tv_pay_total.visibility = View.GONE
            tv_total_title.setText("共计"+lessonCount+"个课节")

            // The Double is compared through BigDecimal of its string form, and the row is shown
            // only when strictly above zero, e.g. spPrice 5.0 shows "-¥5.0" while 0.0 or a
            // negative value hides the row.
            if(BigDecimal("0.0").compareTo(BigDecimal(spPrice.toString())) < 0){
                tv_pay_confirm_sp_title.visibility = View.VISIBLE
                tv_pay_confirm_sp.visibility = View.VISIBLE
                tv_pay_confirm_sp.text = "-¥" + spPrice
            }else{
                tv_pay_confirm_sp_title.visibility = View.GONE
                tv_pay_confirm_sp.visibility = View.GONE
            }

            if(BigDecimal("0.0").compareTo(BigDecimal(limitPrice.toString())) < 0){
                tv_pay_confirm_limit_title.visibility = View.VISIBLE
                tv_pay_confirm_limit.visibility = View.VISIBLE
                tv_pay_confirm_limit.text = "-¥" + limitPrice
            }else{
                tv_pay_confirm_limit_title.visibility = View.GONE
                tv_pay_confirm_limit.visibility = View.GONE
            }

            if(BigDecimal("0.0").compareTo(BigDecimal(buyedPrice.toString())) < 0){
                tv_pay_confirm_buyed_title.visibility = View.VISIBLE
                tv_pay_confirm_buyed.visibility = View.VISIBLE
                tv_pay_confirm_buyed.text = "-¥" + buyedPrice
            }else{
                tv_pay_confirm_buyed_title.visibility = View.GONE
                tv_pay_confirm_buyed.visibility = View.GONE
            }

            // In the package flow the original price comes from the intent rather than from the
            // server response.
            tv_pay_before.setTextColor(Color.BLACK)
            tv_pay_before.text = "¥" + originPrice

            getPresenter()?.querySpCourseOrderInfo(mPackageId)
        }


        // Bound to this activity's lifecycle, so a payment-success event closes the confirmation
        // page once payment is done.
        LiveEventBus.get().with("live_pay_success", Any::class.java).observe(this, Observer {
            finish()
        })
    }

    override fun initOrderInfo(data: PayConfirm?) {
        if (data == null) {
            return
        }

        mPayTitle = data.title
        mCover = data.cover

        Glide.with(this)
                .load(data.cover)
                .transform(RoundTransform(3))
                .into(iv_pay_confirm)
        tv_pay_course_tiltle.text = data.title

        tv_total_title.text = "共计"+data.lessonCount+"个课节"
        tv_pay_before.text = "¥" + data.price
        // A salePrice of exactly 0.0 means no sale, so the list price becomes the payable amount
        // and the after-price text is cleared.
        if (data.salePrice == 0.0) {
            mPayAmt = data.price.toString()
            tv_pay_after.text = null
            tv_pay_total.text = "小计:¥" + data.price
            tv_pay_real.text = "实付金额:¥" + data.price
            val ss = SpannableString("¥" + data?.price + " 提交订单")
            // The last four characters are the label text, so everything before them, including
            // the space, gets 30dp, e.g. "¥99.0 提交订单" has length 10, giving 30dp for 0 to 6 and
            // 12dp for 6 to 10.
            ss.setSpan(AbsoluteSizeSpan(30, true), 0, ss.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(AbsoluteSizeSpan(12, true), ss.length - 4, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_pay_commit.text = ss

        } else {
            mPayAmt = data.salePrice.toString()
            tv_pay_after.text = "¥" + data.salePrice
            tv_pay_total.text = "小计:¥" + data.salePrice
            tv_pay_real.text = "实付金额:¥" + data.salePrice
            val ss = SpannableString("¥" + data?.salePrice + " 提交订单")
            ss.setSpan(AbsoluteSizeSpan(30, true), 0, ss.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(AbsoluteSizeSpan(12, true), ss.length - 4, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_pay_commit.text = ss

        }
        tv_pay_name.text = data.userName

        // Both branches show "0.00"; saleFlag "1" only greys the text and hides the tag.
        if (data.saleFlag == "1") {
            tv_pay_perf.text = "0.00"
            tv_pay_perf.setTextColor(Color.parseColor("#ADADAD"))
            tv_pref_tag.setVisibility(View.GONE)
        } else {
            tv_pay_perf.text = "0.00"
            tv_pay_perf.setTextColor(Color.parseColor("#292929"))
            tv_pref_tag.setVisibility(View.VISIBLE)
        }

    }

    override fun initSpCourseOderInfo(data: SpCoursePayConfirm?) {
        if (data == null) {
            return
        }

        mPayTitle = data.packageTitle
        mCover = data.packageCover
        // In the package flow the payable amount is always orderAmt, with no sale-price choice.
        mPayAmt = data.orderAmt.toString()

        Glide.with(this)
                .load(data.packageCover)
                .transform(RoundTransform(3))
                .into(iv_pay_confirm)
        tv_pay_course_tiltle.text = data.packageTitle

            val ss = SpannableString("实付金额: ¥" + data.orderAmt)
            ss.setSpan(AbsoluteSizeSpan(14, true), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Indices 0 to 5 cover the label and colon, so black applies to "实付金额:" and green bold
            // starts at the space before "¥".
            ss.setSpan(ForegroundColorSpan(Color.BLACK), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(StyleSpan(Typeface.BOLD), 5, ss.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_pay_real.text = ss



            val ss2 = SpannableString("¥" + data?.orderAmt + " 提交订单")
            ss2.setSpan(AbsoluteSizeSpan(30, true), 0, ss2.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss2.setSpan(AbsoluteSizeSpan(12, true), ss2.length - 4, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_pay_commit.text = ss2

        // The buyer name comes from the logged-in user rather than from the response.
        val user = UserContext.getUser()
        tv_pay_name.text = user?.userName

            tv_pay_perf.text = "0.00"
            tv_pay_perf.setTextColor(Color.parseColor("#292929"))
            tv_pref_tag.setVisibility(View.VISIBLE)

    }

    override fun onClick(v: View?) {

        if (mOrderFrom == 0) {
            // The empty checks guarantee both values are non-null before the !! below.
            if (TextUtils.isEmpty(mPayAmt) || TextUtils.isEmpty(mCoursId)) {
                ToastUtil.showToast("订单创建失败!")
                return
            }
            getPresenter()?.createPayOrder(mCoursId!!, mPayAmt!!, mTransType)
        } else {
            if (TextUtils.isEmpty(mPayAmt) || TextUtils.isEmpty(mPackageId)) {
                ToastUtil.showToast("订单创建失败!")
                return
            }
            // The package order is created from the package id and amount only; the course id is
            // not sent.
            getPresenter()?.createSpCourseOrder(mPackageId, mPayAmt)
        }
    }

    override fun goToPay(billNo: String, outTime: String?) {

        val bundle = Bundle().apply {
            putString("courseId",mCoursId)
            putString("payAmt",mPayAmt)
            putString("billNo",billNo)
            putString("title",mPayTitle)
            putString("cover",mCover)

            // outTime is given in minutes; an unparsable value leaves it out
            try {
                // For example, "15" is stored as "900"; a null value also throws here, so the key
                // is omitted.
                putString("outTime",(outTime!!.toInt()*60).toString())
            }catch (e:Exception){

            }
        }

        // courseId comes from the "id" extra, so in the package flow it is whatever that extra
        // held, possibly null.
        startActivity(PayActivity::class.java, bundle)
    }

}
