/*
 * Shows the currently bound device. onCreate loads the layout and then asks the presenter to fetch
 * the record, and the presenter calls initData back with the result.
 */
package com.ixvetor.jstudy.user.login.deviceinfo.current

import android.os.Bundle

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LoginAccountBean
import kotlinx.android.synthetic.main.activity_device_info_current.*

class DeviceCurrentInfoActivity : MvpActvity<DeviceCurrentInfoPresenter>(), DeviceCurrentInfoContract.View {
    override fun createPresenter(): DeviceCurrentInfoPresenter? = DeviceCurrentInfoPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info_current)

        presenter?.getCurrentDeviceInfo()
    }

    override fun initData(data: LoginAccountBean?) {
        if (null != data) {
            tv_device_model.text = data.model
            // A null value, or one of three characters or fewer, is shown as is. A longer value
            // keeps its first three characters plus six asterisks, so "AB:CD:EF" shows as
            // "AB:******". A null result leaves every view untouched.
            if (data.bindInfo == null || data.bindInfo.length <= 3) {
                tv_device_mac_addr.text = data.bindInfo
            } else {
                tv_device_mac_addr.text = "${data.bindInfo.substring(0, 3)}******"
            }
            tv_device_bind_time.text = data.bindTime
            tv_device_change_sum.text = data.countUnbind
        }
    }
}
