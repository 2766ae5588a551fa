/*
 * Shows the account and security screen: it wires the row clicks, subscribes to two LiveEventBus
 * events, then asks the presenter to load account info, which comes back through initData. The
 * loaded SaftyInfoBean in mLoginAccount is the shared state. The WeChat and device rows ignore
 * taps until it is set, and the WeChat event patches its fields in place before redrawing. The
 * phone is shown with its middle four digits masked and the device id cut to three characters.
 */
package com.ixvetor.jstudy.activity.safty

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.bindweixin.BindWeixinActivity
import com.ixvetor.jstudy.bean.SaftyInfoBean
import com.ixvetor.jstudy.user.changephone.ChangePhoneActivity
import com.ixvetor.jstudy.user.login.deviceinfo.current.DeviceCurrentInfoActivity
import kotlinx.android.synthetic.main.activity_safty.*

/**
 * 账号与安全页面
 */
class SaftyActivity : MvpActvity<SaftyPresenter>(), SaftyContract.View {

    private var mLoginAccount: SaftyInfoBean? = null

    override fun createPresenter(): SaftyPresenter? {
        return SaftyPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safty)

        ll_safty_phone.setOnClickListener{
            startActivity(ChangePhoneActivity::class.java)
        }

        ll_safty_weixin.setOnClickListener {
            // mLoginAccount stays null until initData receives a non-null bean, so taps before the
            // load finishes do nothing.
            mLoginAccount?.apply {
                val wxIntent = Intent(this@SaftyActivity, BindWeixinActivity::class.java)
                wxIntent.putExtra("data", mLoginAccount)
                startActivity(wxIntent)
            }
        }

        tv_safty_mac_addr.setOnClickListener {
            mLoginAccount?.apply {
                val devIntent = Intent(this@SaftyActivity, DeviceCurrentInfoActivity::class.java)
                startActivity(devIntent)
            }
        }

        LiveEventBus.get().with("change_phone_success", String::class.java)
            .observe(this, Observer {
                formatPhone(it)
            })

        LiveEventBus.get().with("change_weixin_success", SaftyInfoBean::class.java)
            .observe(this, Observer {
                // Only the four WeChat fields are copied onto the loaded bean; if nothing is
                // loaded yet they are dropped, and initWeixinView then leaves the label unchanged.
                mLoginAccount?.type = it?.type
                mLoginAccount?.nickname = it?.nickname
                mLoginAccount?.openId = it?.openId
                mLoginAccount?.wxHeardUrl = it?.wxHeardUrl
                initWeixinView()
            })

        // Runs after both observers are registered, so the loaded data and later change events all
        // reach this screen.
        presenter?.getDeviceInfo()

    }

    private fun formatPhone(oldPhone: String?) {
        // Only 11-character strings are masked, for example "13812345678" becomes "138****5678";
        // null or other lengths leave the label as it is.
        if (oldPhone != null && oldPhone.length == 11) {
            val phone = oldPhone.substring(0, 3) + "****" + oldPhone.substring(oldPhone.length - 4, oldPhone.length)
            tv_safty_phone.text = phone
        }
    }

    override fun initData(data: SaftyInfoBean?) {
        mLoginAccount = data
        initWeixinView()
        formatPhone(data?.mobile)

        if (data?.deviceId != null) {
            // For example "abcdef" shows as "abc******"; ids shorter than three characters are
            // shown whole.
            if (data.deviceId.length >= 3) {
                val deviecID = data.deviceId.substring(0, 3) + "******"
                tv_safty_mac_addr.text = deviecID
            } else {
                tv_safty_mac_addr.text = data.deviceId
            }
        }
    }

    private fun initWeixinView() {
        // Type "1" shows the nickname and "2" shows unbound; a null type becomes "" and, like any
        // other value, leaves the label unchanged.
        if (mLoginAccount?.type == "1") {
            tv_safty_weixin.text = mLoginAccount?.nickname
        } else if (mLoginAccount?.type ?: "" == "2") {
            tv_safty_weixin.text = "未绑定"
        }
    }


}
