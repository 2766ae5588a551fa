/*
 * Sends the app's system-level requests through a SystemApi created by RetrofitManager, covering
 * parameters and switches, account and device data, WeChat binding, and unit and permission data.
 * Each method optionally builds a string map, calls the API, applies RxUtil.transformer() and
 * subscribes the caller's SubscribCallback, returning that callback as the Disposable. No state is
 * kept between calls. Only getSystemParams reads shared state, taking the current unit from
 * AppSetting.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.activity.setting.UnitInfo
import com.ixvetor.jstudy.activity.setting.UnitUserMsg
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.SaftyInfoBean
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.menu.MeFunData
import com.ixvetor.jstudy.net.api.SystemApi
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class SystemModle {
    /**获取系统参数*/
    fun getSystemParams(paramKey:String,
                        callback: SubscribCallback<SystemBean>
    ): Disposable {
        val params = mutableMapOf<String, String>()
        // A null unitId becomes an empty string, so the unitId key is sent with every parameter
        // lookup alongside paramKey.
        params["unitId"] = AppSetting.inst.unitId?:""
        params["paramKey"] = paramKey
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .getSystemParams(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取 安全信息
     * @param callback 回调
     */
    fun getDeviceInfo(callback: SubscribCallback<SaftyInfoBean>): Disposable {
        // Despite the method name, this calls getSaftyInfoData and yields a SaftyInfoBean; the
        // endpoint named getDeviceInfo is used by getCurrentDeviceInfo below.
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .getSaftyInfoData()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取 当前设备信息
     * @param callback 回调
     */
    fun getCurrentDeviceInfo(callback: SubscribCallback<LoginAccountBean>): Disposable {
        // Calls SystemApi.getDeviceInfo, whose result here is typed as LoginAccountBean, with no
        // parameters sent.
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .getDeviceInfo()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**绑定微信*/
    fun bindweixin(wechatCode:String,
                              callback: SubscribCallback<LoginWxBean>
    ): Disposable {
        val params = mutableMapOf<String, String>()
        // wechatCode is passed through without any empty check, unlike the optional fields in the
        // feedback requests.
        params["wechatCode"] = wechatCode
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .bindweixin(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**解绑微信*/
    fun unbindweixin(openId:String,
                    callback: SubscribCallback<Any>
    ): Disposable {
        val params = mutableMapOf<String, String>()
        params["openId"] = openId
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .unbindweixin(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**更换绑定微信*/
    fun changebindweixin(openId:String,wechatCode:String,
                     callback: SubscribCallback<LoginWxBean>
    ): Disposable {
        // Rebinding sends the current openId and the new wechatCode together in one request;
        // unbindweixin is not called first.
        val params = mutableMapOf<String, String>()
        params["openId"] = openId
        params["wechatCode"] = wechatCode
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .changebindweixin(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 请求单位列表
     * @param callback 回调
     */
    fun getUnitList(callback: SubscribCallback<ArrayList<UnitInfo>>): Disposable {
        // Sends no parameters, so the list is not narrowed by AppSetting.inst.unitId here.
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .getUnitList()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 切换单位
     * @param callback 回调
     */
    fun changeUnit(chooseUnitId:String,callback: SubscribCallback<UnitUserMsg>): Disposable {
        // Only chooseUnitId is sent; this method does not write AppSetting.inst.unitId, so storing
        // the new unit is left to whoever handles the UnitUserMsg result.
        val params = mutableMapOf<String, String>()
        params["chooseUnitId"] = chooseUnitId
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .changeUnit(params)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**
     * 获取模块权限
     * @param callback 回调
     */
    fun getEntranceInfo(callback: SubscribCallback<List<MeFunData>>): Disposable {
        return RetrofitManager.instance
                .creatApi(SystemApi::class.java)
                .getEntranceInfo()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }
    /**获取系统开关-刷屏*/
    fun getScreenRight(
        callback: SubscribCallback<SystemBean>
    ): Disposable {
        // Yields a SystemBean like getSystemParams, but from its own endpoint with neither unitId
        // nor a parameter key sent.
        return RetrofitManager.instance
            .creatApi(SystemApi::class.java)
            .getScreenRight()
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

}
