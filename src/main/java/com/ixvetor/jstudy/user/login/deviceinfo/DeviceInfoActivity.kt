/*
 * Shows the previously bound device, with its model, masked MAC, bind time and unbind count read
 * from intent extras, and lets the user move the account to this device. The change button passes
 * the mobile and SMS code extras to DeviceInfoPresenter.changeDevice. The presenter then calls
 * back checkFlagsResult to pick the next screen, or showErrorMsg to display a reused dialog.
 */
package com.ixvetor.jstudy.user.login.deviceinfo

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.SingleMessageDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome

class DeviceInfoActivity : MvpActvity<DeviceInfoPresenter>(), DeviceInfoContract.View {

    private var mSingleMsgDialog: SingleMessageDialog? = null

    override fun createPresenter(): DeviceInfoPresenter? {
        return DeviceInfoPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)
        val span = SpannableString("*您上次登录设备与本次设备不一致")
        val colorSpan = ForegroundColorSpan(Color.RED)
        // Only index 0, the leading asterisk, is colored red.
        span.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_device_note).text = span
        // Any extra may be absent, so each of these values can be null, and the matching TextView
        // then shows empty text.
        val model = intent.getStringExtra("modle")
        val macAddr = intent.getStringExtra("macAddr")
        val bindTime = intent.getStringExtra("bindTime")
        val unBinderCount = intent.getStringExtra("unbindCount")
        val phoneNumber = intent.getStringExtra("mobile")
        val smsCode = intent.getStringExtra("smsCode")
        findViewById<TextView>(R.id.tv_device_model).text = model
        // Only the first three characters of the MAC address are shown
        if (macAddr != null && macAddr.length > 3) {
            findViewById<TextView>(R.id.tv_device_mac_addr).text = macAddr.substring(0, 3) + "******"
        } else {
            // A null value, or one of 3 characters or fewer, is shown unmasked.
            findViewById<TextView>(R.id.tv_device_mac_addr).text = macAddr
        }
        findViewById<TextView>(R.id.tv_device_bind_time).text = bindTime
        findViewById<TextView>(R.id.tv_device_change_sum).text = unBinderCount
        findViewById<TextView>(R.id.tv_device_change).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Debounce example: with lastClickTime at 1000 ms, a click at 1300 is dropped (300
                // ≤ 500), and a click at 1600 runs and records 1600.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    presenter?.changeDevice(phoneNumber, smsCode, this@DeviceInfoActivity)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

    }

    override fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?) {
        // A null errorCode falls to the toast branch. Code 0 opens MainActivity with a studyHome
        // that may be null.
        if (errorCode != null && errorCode == 0) {
            MainActivity.startThisActivity(this, studyHome)
            // Both events are posted on both routing branches, so subscribers react no matter
            // which next screen opens.
            LiveEventBus.get().with("login_success").post(Any())
            LiveEventBus.get().with("bind_success").post(Any())
            finish()
        } else if (errorCode != null && errorCode == 1029) {
            // Code 1029 leads to the gradation choice instead of the main screen
            GradationChooseActivity.startThisActivity(this)
            LiveEventBus.get().with("login_success").post(Any())
            LiveEventBus.get().with("bind_success").post(Any())
            finish()
        } else {
            // Any other code shows the server message, or a fixed fallback when the message is
            // null.
            ToastUtil.showToast(errorMsg ?: "更换成功，获取数据失败，请推出后重新登录!")
        }
    }

    override fun changeSuccess() {

    }

    override fun showErrorMsg(errorMsg: String?) {
        // The dialog is created once and reused. Later errors only replace its title, content,
        // button and colors.
        if (mSingleMsgDialog == null) {
            mSingleMsgDialog = SingleMessageDialog(this)
        }
        if (!mSingleMsgDialog!!.isShowing) {
            // The contents are set after show, so a dialog that is already visible updates in
            // place.
            mSingleMsgDialog?.show()
        }
        mSingleMsgDialog?.setSingleTitle("提示")
        mSingleMsgDialog?.setSingleContent(errorMsg)
        mSingleMsgDialog?.setSingleBtn("确认")
        mSingleMsgDialog?.setSingleContentTextColor(Color.parseColor("#181818"))
        mSingleMsgDialog?.setSingleBtnColor(Color.parseColor("#181818"))
    }
}
