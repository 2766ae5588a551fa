/*
 * Declares Retrofit POST endpoints for SMS codes, phone binding and change, unbinding, password
 * reset and change, and WeChat phone binding. Each method returns a Flowable that sends its
 * request when subscribed and emits a BaseResponse. The interface imposes no order on calls, so a
 * sequence such as fetching a code before checking it is left to callers.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.jstudy.bean.LoginAccountBean
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The SMS-code calls differ in result type: getVerifyCode and getVerifyCodeOfUnbind return a
 * String, changeTel and getVerifyOfUpdatePhone return Any, and getVerifyCodeOfResetPwd returns a
 * Map<String, String>.
 */
interface UnbindApi {
    //    获取验证码(旧)
    @POST("getSmsCode")
    fun getVerifyCode(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

    //    更换手机号获取验证码
    @POST("getSmsCodeForUpdatePhone")
    fun changeTel(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * verifyOldPhone and bindPhone both return BaseResponse<Any>, so callers can rely only on the
     * envelope.
     */
    @POST("examineByPwdAndMobile")
    fun verifyOldPhone(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("bindMobile")
    fun bindPhone(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>


    //校验验证码(旧)
    @POST("checkCode")
    fun checkCode(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //解绑获取登陆账号名
    @POST("unbind")
    fun unbind(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>

    //解绑获取验证码
    @POST("getSmsCodeOfUnbind")
    fun getVerifyCodeOfUnbind(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

    //更换绑定手机获取验证码
    @POST("getSmsCodeOfUpdateMobile")
    fun getVerifyOfUpdatePhone(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //更换绑定手机
    @POST("updateMobile")
    fun changePhone(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>

    //重置密码
    @POST("resetPassword")
    fun resetPass(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //获取用户账号及有无绑定手机
    @POST("checkUser")
    fun checkUser(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

    //重置密码获取验证码
    @POST("getSmsCodeOfResetUserPwd")
    fun getVerifyCodeOfResetPwd(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>

    //    微信登录绑定手机号
    @POST("addUserWxLogin")
    fun bindPhoneByWeixin(@Body params: Map<String, String>): Flowable<BaseResponse<LoginAccountBean>>


    //修改密码
    @POST("modifyPassword")
    fun changePass(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>
}
