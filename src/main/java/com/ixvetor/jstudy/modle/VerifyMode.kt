/*
 * Builds string-keyed parameter maps for SMS codes, password reset and change, phone binding and
 * change, student-number checks and city lookup, and sends each through an API interface from
 * RetrofitManager. Every method but queryCity fills a map, applies RxUtil.transformer(),
 * subscribes the caller's SubscribCallback and returns it as the Disposable. queryCity instead
 * subscribes a plain Consumer and an error Consumer. No fields are kept, so in flows with several
 * steps, such as requesting a code and then checking it, the caller must make the calls in order.
 */
package com.ixvetor.jstudy.modle

import android.content.Context

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.SystemUtil
import com.ixvetor.jstudy.bean.City
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.net.api.LoginApi
import com.ixvetor.jstudy.net.api.UnbindApi
import com.ut.device.UTDevice

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class VerifyMode {

    /**
     * 获取验证码
     */
    fun getVerify(mobile: String, callback: SubscribCallback<String>): Disposable {
        // The map keys are the request's parameter names, and a plain code request sends only
        // mobile.
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .getVerifyCode(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取验证码
     */
    fun getVerifyOfUnbunde(accout: String,mobile: String, callback: SubscribCallback<Map<String,String>>): Disposable {
        // The account goes under the key accout as spelled here. This calls the same
        // getVerifyCodeOfResetPwd endpoint with the same two keys as getVerifyResetPwd, so the two
        // differ only in argument order and callback type.
        val map = mutableMapOf<String, String>()
        map["accout"] = accout
        map["mobile"] = mobile
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .getVerifyCodeOfResetPwd(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 重置密码获取验证码
     */
    fun getVerifyResetPwd(mobile: String,account: String, callback: SubscribCallback<Map<String, String>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["accout"] = account
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .getVerifyCodeOfResetPwd(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 检验验证码
     */
    fun checkCode(account: String, mobile: String, smsCode: String, callback: SubscribCallback<Any>): Disposable {
        // Account, mobile and the code are sent together in one map, and the result type is Any,
        // so no particular response body is read here.
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["smsCode"] = smsCode//验证码
        map["accout"] = account
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .checkCode(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    ///重置新密码
    fun resetPass(account: String, pwd: String, callback: SubscribCallback<Any>): Disposable {
        // Only the account and the new password are sent, with no SMS code, so no code check
        // happens in this request itself.
        val map = mutableMapOf<String, String>()
        map["accout"] = account
        map["newpwd"] = pwd
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .resetPass(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 验证旧手机
     */
    fun verifyOldPhone(oldMobile: String, oldPwd: String, callback: SubscribCallback<Any>): Disposable {
        // The old number and old password are sent as they are, and getVerifyOfUpdatePhone and
        // changePhone then use the newMobile key instead.
        val map = mutableMapOf<String, String>()
        map["oldMobile"] = oldMobile
        map["oldPwd"] = oldPwd
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .verifyOldPhone(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 获取新手机号的验证码
     */
    fun getVerifyOfUpdatePhone(newMobile: String, callback: SubscribCallback<Any>):Disposable{
        val map = mutableMapOf<String,String>()
        map["newMobile"] = newMobile
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .getVerifyOfUpdatePhone(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 更换新手机号
     */
    fun changePhone(newMobile: String, smsCode: String, callback: SubscribCallback<Map<String,String>>): Disposable {
        // The new number and its code go out under newMobile and smsCode, and the callback
        // receives a string map instead of Any.
        val map = mutableMapOf<String, String>()
        map["newMobile"] = newMobile
        map["smsCode"] = smsCode
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .changePhone(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    ///绑定手机
    fun bindPhone(sysBindInfo: String, mobile: String, smsCode: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["smsCode"] = smsCode
        // bindType is fixed to "1" here, as in bindPhoneByWeixin. Here sysBindInfo comes from the
        // caller, while bindPhoneByWeixin works it out itself.
        map["bindType"] = "1"
        map["sysBindInfo"] = sysBindInfo //设备标识
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .bindPhone(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 微信绑定手机
     */
    fun bindPhoneByWeixin(openId: String, accessToken: String, mobile: String, smsCode: String, nickname: String, wxHeadUrl: String, unionid: String, context: Context, callback: SubscribCallback<LoginAccountBean>): Disposable {
        val map = mutableMapOf<String, String>()
        map["openId"] = openId
        map["accessToken"] = accessToken
        map["mobile"] = mobile
        map["smsCode"] = smsCode
        map["nickname"] = nickname
        map["wxHeadUrl"] = wxHeadUrl
        map["unionid"] = unionid
        map["bindType"] = "1"
        // Model, system version, brand and app version are read when the call is made, so each
        // request carries the current device details.
        map["model"] = SystemUtil.getSystemModel()//设备型号
        map["sysVersion"] = SystemUtil.getSystemVersion()// 系统版本
        map["brand"] = SystemUtil.getDeviceBrand()//设备品牌
        map["appVersion"] = PackageUtil.getVersionName(context)//app版本
        // The device identifier comes from UTDevice.getUtdid for the given context, and fills the
        // sysBindInfo that bindPhone instead takes as an argument.
        map["sysBindInfo"] = UTDevice.getUtdid(context)
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .bindPhoneByWeixin(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    ///修改密码
    fun changePass(oldpwd: String, newpwd: String, callback: SubscribCallback<Any>): Disposable {
        // Both passwords are sent as given, and the map carries no account, unlike resetPass.
        val map = mutableMapOf<String, String>()
        map["oldpwd"] = oldpwd
        map["newpwd"] = newpwd
        return RetrofitManager
                .instance
                .creatApi(UnbindApi::class.java)
                .changePass(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * 学号校验
     */
    fun checkUser(empNum: String, pwd: String, callback: SubscribCallback<String>): Disposable {
        // The student number and password go out under empNum and pwd, and the callback receives a
        // String.
        val map = mutableMapOf<String, String>()
        map["empNum"] = empNum
        map["pwd"] = pwd
        return RetrofitManager
                .instance
                .creatApi(UnbindApi::class.java)
                .checkUser(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    /**
     * 更换手机号
     */
    fun changeTel(oldPhone: String, newPhone: String,empNum:String, smsCode: String?, type: String, callback: SubscribCallback<Any>): Disposable {
        val map = mutableMapOf<String, String>()
        map["oldPhone"] = oldPhone
        map["newPhone"] = newPhone
        map["empNum"] = empNum
        // The code is optional. When it is null the smsCode key is left out entirely, while type
        // and the other keys are always sent.
        if (smsCode != null) {
            map["smsCode"] = smsCode
        }
        map["type"] = type
        return RetrofitManager.instance
                .creatApi(UnbindApi::class.java)
                .changeTel(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)

    }

    /**
     * 获取城市信息
     */
    fun queryCity(pid: String,callback: Consumer<BaseResponse<List<City>>>):Disposable{
        val map = mutableMapOf<String,String>()

        map["pid"] = pid
        // This uses LoginApi instead of UnbindApi and hands the whole BaseResponse to the
        // consumer, so the caller must unwrap the city list itself.
        return RetrofitManager.instance
                .creatApi(LoginApi::class.java)
                .queryCity(map)
                .compose(RxUtil.transformer())
                .subscribe(callback,Consumer<Throwable>{
                    // A failure is only printed, so the caller's consumer is never told that the
                    // request failed.
                    it?.printStackTrace()
                })
    }

}
