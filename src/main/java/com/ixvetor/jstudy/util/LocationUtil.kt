package com.ixvetor.jstudy.util

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * Wraps the AMap location client: one high-accuracy fix with its address, reported to [listener].
 */
class LocationUtil(context: Context, private val listener: AMapLocationListener) {

    private var mClient: AMapLocationClient? = AMapLocationClient(context.applicationContext).apply {
        setLocationOption(AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocation = true
            isNeedAddress = true
        })
        setLocationListener(listener)
    }

    fun startLocation() {
        mClient?.startLocation()
    }

    fun stopLocation() {
        mClient?.stopLocation()
    }

    /** Frees the client; the util cannot locate again afterwards. */
    fun destoryLocation() {
        mClient?.unRegisterLocationListener(listener)
        mClient?.onDestroy()
        mClient = null
    }
}
