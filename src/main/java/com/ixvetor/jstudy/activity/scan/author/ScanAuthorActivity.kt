/*
 * Shows a confirmation screen for a web or PC login started by scanning a QR code. ARouter fills
 * the scanned code and the optional PC and browser names from the intent, and a row is shown only
 * for each name that is present. Confirm and cancel both send the code to the presenter, which
 * calls authorSuccess to close the screen. Separately, if location permission is held, location
 * updates start and a successful fix shows the province; onDestroy stops and releases the locator.
 */
package com.ixvetor.jstudy.activity.scan.author

import android.Manifest
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.LocationUtil
import kotlinx.android.synthetic.main.activity_scan_author.*

@Route(path = "/zxing/author")
class ScanAuthorActivity : MvpActvity<ScanAuthorPresenter>(), ScanAuthorContract.View, View.OnClickListener,
    AMapLocationListener {

    // Location permissions that must be granted before getCurrentCity starts location updates.
    private val mPerString = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private var mPermissionUtil: PermissionUtil? = null
    private var mLocationUtil: LocationUtil? = null

    @Autowired(name = "code_content")
    @JvmField
    var mQrCode: String? = null

    @Autowired(name = "pc")
    @JvmField
    var mPcName: String? = null

    @Autowired(name = "browser")
    @JvmField
    var mBrowserName: String? = null

    override fun createPresenter(): ScanAuthorPresenter? {
        return ScanAuthorPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_author)
        // Must run before mPcName and mBrowserName are read below, or they are still null and
        // their rows stay hidden.
        ARouter.getInstance().inject(this)

        ImageLoaderUtil.loadImage(this, R.drawable.icon_scan_caputer, iv_scan_cap_big)

        // When the extra is absent, the row keeps the visibility set in the layout.
        mPcName?.let { pc ->
            fl_scan_mac.visibility = View.VISIBLE
            tv_scan_mac.text = pc
        }

        mBrowserName?.let { browser ->
            fl_scan_web.visibility = View.VISIBLE
            tv_scan_web.text = browser
        }

        tv_scan_confirm.setOnClickListener(this)
        tv_scan_cancel.setOnClickListener(this)

        checkPermission()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_scan_confirm -> {
                // "1" confirms and "2" cancels; the presenter shows a success toast only for "1",
                // and a null mQrCode produces a failure toast with no request.
                getPresenter()?.webAuthorLogin(mQrCode, "1")
            }
            R.id.tv_scan_cancel -> {
                getPresenter()?.webAuthorLogin(mQrCode, "2")
            }
        }
    }

    override fun authorSuccess() {
        finish()
    }

    private fun checkPermission() {
        if (null == mPermissionUtil) {
            mPermissionUtil = PermissionUtil()
        }

        // Location starts only when checkPermission returns true.
        if (mPermissionUtil!!.checkPermission(this, mPerString)) {
            getCurrentCity()
        }
    }

    //获取当前城市等信息
    private fun getCurrentCity() {
        // Created once and reused, so repeated calls restart the same locator rather than creating
        // another one.
        if (null == mLocationUtil) {
            mLocationUtil = LocationUtil(this, this)
        }
        mLocationUtil?.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (null != location) {
            val errorCode = location.errorCode
            // Any other error code leaves the location row hidden.
            if (AMapLocation.LOCATION_SUCCESS == errorCode) {
                //定位成功回调信息，设置相关消息
                fl_scan_location.visibility = View.VISIBLE
                tv_scan_location.text = location.province
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops updates before destroying the locator; if location never started, mLocationUtil is
        // null and both calls are skipped.
        mLocationUtil?.stopLocation()
        mLocationUtil?.destoryLocation()
    }
}
