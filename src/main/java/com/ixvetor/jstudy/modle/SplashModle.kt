/*
 * Performs a silent login by sending the stored token to LoginApi together with device details:
 * model, system version, brand, app version name and the UTDevice id. The given callback is
 * subscribed through RxUtil.transformer() and returned as the Disposable.
 */
package com.ixvetor.jstudy.modle

import android.content.Context

import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.SystemUtil
import com.ixvetor.jstudy.net.api.LoginApi
import com.ut.device.UTDevice

import io.reactivex.disposables.Disposable

class SplashModle{
    fun slientLogin(context: Context, callback: SubscribCallback<String>): Disposable {
        //静默登陆
        val map = mutableMapOf<String, String>()
        // The token is read from UserContext when the call is made, so it must already be stored
        // there before this method runs.
        map["token"] = UserContext.token
        //型号
        map["model"] = SystemUtil.getSystemModel()
        //操作系统版本
        map["sysVersion"] = SystemUtil.getSystemVersion()
        //品牌
        map["brand"] = SystemUtil.getDeviceBrand()
        //App版本
        map["appVersion"] = PackageUtil.getVersionName(context)
        //设备utdid
        map["sysBindInfo"] = UTDevice.getUtdid(context)
        return RetrofitManager.instance.creatApi(LoginApi::class.java).slicentLogin(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
