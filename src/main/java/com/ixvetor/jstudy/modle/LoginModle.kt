/*
 * Wraps the server's login-related requests made through LoginApi: account, phone and WeChat
 * login, device change, version check, adverts and click reporting, basic user info, PC web
 * authorisation from a scanned QR token, and reading and saving user labels. Each method builds a
 * string-keyed parameter map, gets the API from RetrofitManager.instance, passes the call through
 * RxUtil.transformer() and subscribes the caller's SubscribCallback. It returns the Disposable so
 * the caller can cancel the request. The three login methods and changeDevice all attach the same
 * device description (model, system version, brand, app version name and UTDevice id). Account
 * login sends that id as "bindInfo" and the others send it as "sysBindInfo". A null unitId becomes
 * "1001".
 */
package com.ixvetor.jstudy.modle

import android.content.Context

import com.ixvetor.core.bean.Advert
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.SystemUtil
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.login.LabelType
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.net.api.LoginApi
import com.ut.device.UTDevice

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

/**
 * Has no fields and keeps no API instance: every method calls creatApi itself, so a LoginModle can
 * be shared or created per use without changing what any request sends.
 */
class LoginModle {
    /**
     *账号登录
     */
    fun loginByAccount(empNum: String, pwd: String, unitId: String?, context: Context, callback: SubscribCallback<Any>): Disposable =
        RetrofitManager.instance.creatApi(LoginApi::class.java).login(mapOf(
                "unitId" to (unitId ?: "1001"),
                "loginType" to "1001",//登录类型
                "empNum" to empNum,
                "pwd" to pwd,
                "bindType" to "1",
                "model" to SystemUtil.getSystemModel(),//手机型号，例如iphone7
                "sysVersion" to SystemUtil.getSystemVersion(),//手机系统版本
                "brand" to SystemUtil.getDeviceBrand(),//手机品牌，例如Apple
                "appVersion" to PackageUtil.getVersionName(context),//app版本号
                "bindInfo" to UTDevice.getUtdid(context))
        ).compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 手机号登录
     * @param mobile 手机号
     * @param smsCode 验证码
     */
    fun loginByPhone(mobile: String, smsCode: String, context: Context, callback: SubscribCallback<LoginAccountBean>): Disposable =
        RetrofitManager.instance.creatApi(LoginApi::class.java).loginByPhone(mapOf(
                "mobile" to mobile,
                "smsCode" to smsCode,
                "bindType" to "1",
                "model" to SystemUtil.getSystemModel(),//手机型号，例如iphone7
                "sysVersion" to SystemUtil.getSystemVersion(),//手机系统版本
                "brand" to SystemUtil.getDeviceBrand(),//手机品牌，例如Apple
                "appVersion" to PackageUtil.getVersionName(context),//app版本号
                "sysBindInfo" to UTDevice.getUtdid(context))
        ).compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 微信登录
     * @param wechatCode 登录code
     *
     */
    fun loginByWeixin(wechatCode: String, context: Context, callback: SubscribCallback<LoginWxBean>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).loginByWeixin(mapOf(
                    "wechatCode" to wechatCode,
                    "bindType" to "1",
                    "model" to SystemUtil.getSystemModel(),//手机型号，例如iphone7
                    "sysVersion" to SystemUtil.getSystemVersion(),//手机系统版本
                    "brand" to SystemUtil.getDeviceBrand(),//手机品牌，例如Apple
                    "appVersion" to PackageUtil.getVersionName(context),//app版本号
                    "sysBindInfo" to UTDevice.getUtdid(context))
            ).compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 检测app版本
     * @param context 上下文
     */
    fun checkVersion(context: Context, callback: SubscribCallback<AppNewVersion>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).checkVersion(mapOf(
                    "type" to "1",
                    "currentVersionCode" to PackageUtil.getVersionCode(context).toString()
            )).compose(RxUtil.transformer()).subscribeWith(callback)
    /**
     * 拿到广告
     */
    fun getAdvert(adsType: String, callback: SubscribCallback<Advert>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).getAdvert(mapOf("adsType" to adsType))
                    .compose(RxUtil.transformer()).subscribeWith(callback)
    /**
     * 广告点击量上传
     */
    fun advertHit(id: String, callback: SubscribCallback<Any>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).advertHit(mapOf("id" to id))
                    .compose(RxUtil.transformer()).subscribeWith(callback)
    /**
     * 获取用户的一些基本信息
     */
    fun getUserInfo(callback: SubscribCallback<UserBaseInfo>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).getUserInfo(mapOf("type" to "1"))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 改变设备
     * @param mobile 手机号
     * @param smsCode 验证码  可null
     */
    fun changeDevice(mobile: String, smsCode: String?, context: Context, callback: SubscribCallback<LoginAccountBean>): Disposable {
        // A mutable LinkedHashMap is used here instead of mapOf, as in the methods above, because
        // the smsCode entry is added only when present; insertion order keeps the keys in the
        // order written.
        val map = LinkedHashMap<String, String>()
        map["mobile"] = mobile
        // A null smsCode leaves the key out rather than sending an empty value, so
        // changeDevice(mobile, null, ...) sends only mobile, bindType and the five device fields.
        if (smsCode != null) {
            map["smsCode"] = smsCode
        }
        // bindType "1" and the device fields below are the same ones loginByPhone and
        // loginByWeixin send, so the server gets the same device description on a device change as
        // on login.
        map["bindType"] = "1"
        map["model"] = SystemUtil.getSystemModel()//手机型号，例如iphone7
        map["sysVersion"] = SystemUtil.getSystemVersion()//手机系统版本
        map["brand"] = SystemUtil.getDeviceBrand()//手机品牌，例如Apple
        map["appVersion"] = PackageUtil.getVersionName(context)//app版本号
        // The UTDevice id goes under "sysBindInfo", as in the phone and WeChat logins, not under
        // "bindInfo" as in account login.
        map["sysBindInfo"] = UTDevice.getUtdid(context)
        // Uses the same transformer-and-subscribe chain as every other call; the Disposable
        // returned is the one subscribeWith gives back for the supplied callback.
        return RetrofitManager.instance.creatApi(LoginApi::class.java).changeDevice(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * 网页授权登录 pc端
     *  @param qrCode 用户扫描pc页面的二维码后服务器拿到的token
     * @param operType 操作类型
     */
    fun webAuthorLogin(qrCode: String, operType: String, callback: SubscribCallback<Any>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).webAuthorLogin(mapOf(
                    "qrCode" to qrCode,
                    "operType" to operType
            )).compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 获取用户标签
     */
    fun getUserLabel(callback: SubscribCallback<List<LabelType>>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).getUserLabel()
                    .compose(RxUtil.transformer()).subscribeWith(callback)
    /**
     * 保存/更新标签
     * @param labelList 需要发送给后台的一些map
     */
    fun operUserLabel(labelList: List<Map<String, String>>, callback: SubscribCallback<Any>): Disposable =
            RetrofitManager.instance.creatApi(LoginApi::class.java).operUserLabel(mapOf("labelList" to labelList))
                    .compose(RxUtil.transformer()).subscribeWith(callback)
}
