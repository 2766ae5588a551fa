/*
 * Runs the checkout screen for one bill. It reads the course, amount, bill number, title, cover
 * and a countdown from the intent, and lets the user pay with WeChat or Alipay while the countdown
 * runs. A pay click asks PayPresenter for an order payload, which comes back through getPayInfo
 * and goes to the chosen SDK. WeChat results arrive later on the live_pay_wx event bus, and Alipay
 * results come back from an Rx chain. An SDK success calls queryPayStatus, and its answer lands in
 * paySuccess or payFailure. mPayResult records the latest outcome, so the shared result dialog's
 * button knows whether to close the screen or retry.
 */
package com.ixvetor.jstudy.pay.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.SingleMessageDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.pay.PayGetOrderMsg
import com.ixvetor.jstudy.view.PayIntervelView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_pay.*

class PayActivity : MvpActvity<PayPresenter>(),PayIntervelView.IntervalCallback,RadioGroup.OnCheckedChangeListener,View.OnClickListener,PayContract.View,SingleMessageDialog.SingleMessageCallback {
    
    override fun createPresenter(): PayPresenter? {
       return PayPresenter()
    }

    // Selected payment method: 1 is WeChat, 2 is Alipay and 3 is payment by someone else. It stays
    // at 1 until the radio group reports a change.
    private var mPayType= 1

    private var mCoursId:String?=null

    private var mPayAmt:String?=null

    private var mBillNo:String?=null

    private var mWxApi: IWXAPI?=null

    //count down time
    private var mCountDownTime=0

    // A single dialog is reused for every result message and is created lazily by
    // showNoticeDialog.
    private var mPayResultDialog:SingleMessageDialog?=null

    //1.success,2.failure, 3.time out, 4.sdk pay failure
    private var mPayResult:Int?=null

    // Holds the Alipay subscriptions so that onDestroy can clear them.
    private val mDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        piv_pay.setIntervalListener(this)
        rg_pay.setOnCheckedChangeListener(this)
        tv_pay.setOnClickListener(this)
        mCoursId=intent?.getStringExtra("courseId")
        mPayAmt=intent?.getStringExtra("payAmt")
        mBillNo=intent?.getStringExtra("billNo")
        val title=intent?.getStringExtra("title")
        val cover=intent?.getStringExtra("cover")

        val outTime=intent?.getStringExtra("outTime")
        // If outTime is missing or not an integer, the !! or toInt throws. The timer then never
        // starts and mCountDownTime stays 0, so every pay click is refused as timed out. For
        // example, "900" starts the view with 900.
        try{
            val countDown=outTime?.toInt()
            piv_pay.startIntervel(countDown!!)
            mCountDownTime=countDown
        }catch (e:Exception){
            mCountDownTime=0
        }

        tv_pay_money.text="￥$mPayAmt"
        tv_pay_info.text=title
        ImageLoaderUtil.loadRoundImage(this, cover, iv_pay)
        //wx pay result
        LiveEventBus.get()
            .with("live_pay_wx", BaseResp::class.java)
            .observe(this, object : Observer<BaseResp?> {
                // Receives the WeChat SDK response posted on live_pay_wx, with the observer bound
                // to this activity's lifecycle.
                override fun onChanged(resp: BaseResp?) {
                    // errCode 0 only means the SDK finished, so the server is queried to confirm
                    // and the answer returns through paySuccess or payFailure.
                    if (resp != null && resp.errCode == 0) {     // 微信支付成功
                        presenter?.queryPayStatus(mBillNo!!)
                    } else {
                        // Any other code, or a null response, counts as SDK failure 4. The message
                        // falls back to a default when errStr is empty, and errCode -2 replaces it
                        // with the cancel text.
                        mPayResult = 4
                        var errStr = resp?.errStr
                        if (TextUtils.isEmpty(errStr)) {
                            errStr = "支付失败"
                        }
                        if (resp != null && resp.errCode == -2) {
                            errStr = "取消支付"
                        }
                        showNoticeDialog(
                            "支付失败",
                            errStr!!,
                            "重新支付",
                            false
                        )
                    }
                }

            })
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_pay_wx -> mPayType= 1
            R.id.rb_pay_alipay -> mPayType = 2
            R.id.rb_pay_other -> mPayType = 3
        }
    }
    // Called when the countdown ends; zeroing mCountDownTime makes onClick refuse any further
    // payment.
    override fun intervalCallback() {
        mCountDownTime=0
        //未支付成功就显示 超时弹窗
        if (1 != mPayResult) {
            mPayResult = 3
            showNoticeDialog(
                "支付超时",
                "支付超时，请重新下单!",
                "重新下单",
                false
            )
        }
        LiveEventBus.get().with("live_pay_success").post(Any())
    }
    // Receives the order payload from the presenter. Type 3 never reaches here, because onClick
    // does not request an order for it.
    override fun getPayInfo(payInfo: PayGetOrderMsg) {
        if (mPayType == 1) {
            payByWeixin(payInfo)
        }
        if (mPayType == 2) {
            payByAlipay(payInfo)
        }
    }
    /**
     * 微信支付
     */
    private fun payByWeixin(payInfo: PayGetOrderMsg) {
        // The WeChat API object is created and registered only on first use, then reused.
        if (mWxApi == null) {
            mWxApi =
                WXAPIFactory.createWXAPI(this, null)
            mWxApi?.registerApp("YOUR_WX_APP_ID")
        }
        val req = PayReq()
        req.appId = payInfo.getAppid()
        req.partnerId = payInfo.getPartnerid()
        req.prepayId = payInfo.getPrepayid()
        req.packageValue = payInfo.getPkg()
        req.nonceStr = payInfo.getNoncestr()
        // The payload's timestamp is converted to a string for the request.
        req.timeStamp = payInfo.getTimestamp().toString()
        req.sign = payInfo.getSign()
        // No result is returned here; it arrives later on live_pay_wx.
        mWxApi?.sendReq(req)
    }

    /**
     * 支付宝支付
     */
    @SuppressLint("CheckResult")
    private fun payByAlipay(payInfo: PayGetOrderMsg) {
        val payOrderInfo = payInfo.getAlipayOrderString()
        if (TextUtils.isEmpty(payOrderInfo)) {
            ToastUtil.showCustomToast("支付订单出错！")
        } else {
           // payV2 returns the Alipay result map synchronously, so it runs inside the Flowable's
           // map and its result reaches the consumers below.
           val mRxDisposable= Flowable.just(payOrderInfo)
                .map { t ->
                    val alipay = PayTask(this)
                    //支付返回的结果
                    alipay.payV2(t, true)
                }
                .compose(RxUtil.transformer())
                .subscribe(Consumer { payResult ->
                    if (payResult != null) {
                        if (TextUtils.equals(payResult["resultStatus"], "9000")) {//支付成功，查询订单状态

                          presenter?.queryPayStatus(mBillNo!!)

                        } else {    // 支付失败
                            // A non-9000 status, a null result and a stream error all end the same
                            // way: SDK failure state 4 and a retry dialog.
                            mPayResult = 4
                            showNoticeDialog(
                                "支付失败",
                                "支付失败",
                                "重新支付",
                                false
                            )
                        }
                    } else {    // 支付失败
                        mPayResult = 4
                        showNoticeDialog(
                            "支付失败",
                            "支付失败",
                            "重新支付",
                            false
                        )
                    }
                }, Consumer {
                    mPayResult = 4
                    showNoticeDialog(
                        "支付失败",
                        "支付失败",
                        "重新支付",
                        false
                    )
                })
            // Kept so that onDestroy can clear a pending Alipay call.
            mDisposable.add(mRxDisposable)
        }
    }

    override fun onClick(v: View?) {
        // Zero means the countdown has expired or never started.
        if(mCountDownTime==0){
            ToastUtil.showCustomToast("支付超时!")
            return
        }
        // The presenter's retry count is reset before each order request the user starts.
        presenter?.resetRetryCount()
        when (mPayType) {
            1,2 -> {
                // mPayAmt and mBillNo must have come from the intent, or the !! throws here.
                presenter?.getOrderInfo(mCoursId, mPayAmt!!, mPayType, mBillNo!!)
            }
            else -> ToastUtil.showCustomToast("暂不支持他人代付!")
        }
    }

    /**
     * 显示支付结果弹窗
     */
    private fun showNoticeDialog(
        title: String?,
        content: String?,
        btn: String?,
        isSuccess: Boolean
    ) {
        if (mPayResultDialog == null) {
            mPayResultDialog = SingleMessageDialog(this)
            mPayResultDialog?.setSingMsgListener(this)
        }
        mPayResultDialog?.setSingleTitle(title)
        mPayResultDialog?.setSingleContent(content)
        mPayResultDialog?.setSingleBtn(btn)

        //支付成功且已有排队弹窗时，加入弹窗队列
        val dialogs = DialogSeqManager.getInstance().dialogs
        // A success dialog joins DialogSeqManager's queue at level 2 when other dialogs are
        // already queued. Otherwise it is shown unless already visible, in which case only its
        // texts change.
        if (isSuccess && dialogs.isNotEmpty()) {
            mPayResultDialog?.setLevel(2)
            DialogSeqManager.getInstance().addDialog(mPayResultDialog)
        } else if (!mPayResultDialog?.isShowing()!!) {
            mPayResultDialog?.show()
        }

        // Success content is the amount, so it gets larger text (28 versus 17).
        if(isSuccess){
            mPayResultDialog?.getContentTv()?.textSize=28f
        }else{
            mPayResultDialog?.getContentTv()?.textSize=17f
        }
    }

    override fun paySuccess() {
        // Set before the dialog appears, so its button closes the screen and a late
        // intervalCallback skips the timeout dialog.
        mPayResult = 1
        piv_pay.destory()
        showNoticeDialog("支付成功", "￥$mPayAmt", "关闭", true)
        LiveEventBus.get().with("live_pay_success").post(Any())
    }

    override fun payFailure(status: String?) {
        mPayResult=2
        // A status of "-1" is shown as a network timeout, and any other status gets a generic
        // failure text.
        if(status=="-1"){
            showNoticeDialog("支付失败!","网络请求超时!","重新支付",false)
        }else{
            showNoticeDialog("支付失败!","失败","重新支付",false)
        }
    }

    override fun singleMsgCallback() {
        // Acts on the latest outcome. Success and timeout close the screen, while a server-side
        // failure dismisses the dialog and clicks the pay button again, rerunning onClick.
        when(mPayResult){
            1->{     //支付成功
                if (mPayResultDialog?.isShowing()==true) {
                    mPayResultDialog?.dismiss()
                }
                finish()
            }
            2->{ //支付失败
                if (mPayResultDialog?.isShowing()==true) {
                    mPayResultDialog?.dismiss()
                }
                val view=findViewById<TextView>(R.id.tv_pay)
                view?.performClick()
            }
            3->{  //支付超时
                if (mPayResultDialog?.isShowing()==true) {
                    mPayResultDialog?.dismiss()
                }
                finish()
            }
        }
    }

    // Stops the countdown view and clears the Alipay subscriptions before the activity is torn
    // down.
    override fun onDestroy() {
        piv_pay.destory()
        mDisposable.clear()
        super.onDestroy()
    }
}
