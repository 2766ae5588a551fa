/*
 * Declares the Retrofit endpoints for version checks, profile and city lookup, and phone, WeChat,
 * token and web QR login, along with device registration, startup adverts and user labels. The
 * three calls marked as startup calls are the silent token login, the login check and the
 * device-code call. loginByPhone and changeDevice both decode a LoginAccountBean.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.bean.Advert
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.jstudy.bean.City
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.login.LabelType
import com.ixvetor.jstudy.bean.version.AppNewVersion

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 登录接口
 */
interface LoginApi {

    /**
     * 获取服务器版本
     */
    @POST("version/queryUpdateVersion")
    fun checkVersion(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<AppNewVersion>>

    /**
     * 获取个人信息
     */
    @POST("userInfo/queryUserInfo")
    fun getUserInfo(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<UserBaseInfo>>


    /**
     *查询城市
     */
    @POST("userBaseInfo/getCity")
    fun queryCity(@Body params: @JvmSuppressWildcards Map<String, String>): Flowable<BaseResponse<List<City>>>

    /**
     * 用户登录v3.0
     */
    @POST("userLogin/V3.0")
    fun loginByPhone(@Body params: @JvmSuppressWildcards Map<String, String>): Flowable<BaseResponse<LoginAccountBean>>

    /**
     * 微信登录
     */
    @POST("weLogin")
    fun loginByWeixin(@Body params: @JvmSuppressWildcards Map<String, String>): Flowable<BaseResponse<LoginWxBean>>

    /**
     * Posts to webQRLoginSub and returns only the wrapper's outcome, with no typed payload.
     */
    @POST("webQRLoginSub")
    fun webAuthorLogin(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * 静默登录(启动类接口)
     */
    @POST("userLoginByToken")
    fun slicentLogin(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<String>>

    //登录状态校验(启动类接口)
    @POST("userLogin")
    fun login(@Body params: @JvmSuppressWildcards Map<String, String>): Flowable<BaseResponse<Any>>

    //  加入设备码(启动类接口)
    @POST("getUserLogin")
    fun changeDevice(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<LoginAccountBean>>

    /**
     * Returns a single Advert object, not a list, for the given body.
     */
    @POST("ads/getAds")
    fun getAdvert(@Body params: @JvmSuppressWildcards Map<String, String>): Flowable<BaseResponse<Advert>>

    /**
     * Reports an advert hit to ads/updateTr; nothing but the wrapper comes back.
     */
    @POST("ads/updateTr")
    fun advertHit(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>


    /**
     * Takes no body and returns the full list of LabelType entries.
     */
    @POST("getUserLabel")
    fun getUserLabel(): Flowable<BaseResponse<List<LabelType>>>

    @POST("operUserLabel")
    fun operUserLabel(@Body params: @JvmSuppressWildcards Map<String, List<Map<String, String>>>)
            : Flowable<BaseResponse<Any>>

}
