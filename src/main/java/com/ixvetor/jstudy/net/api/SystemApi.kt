/*
 * Declares Retrofit POST endpoints for the user's units, system parameters, screen rights, account
 * and security info, entry points and WeChat binding. Each method returns a Flowable of
 * BaseResponse whose request runs on subscription, and the calls share no state.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.jstudy.activity.setting.UnitInfo
import com.ixvetor.jstudy.activity.setting.UnitUserMsg
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.SaftyInfoBean
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.menu.MeFunData
import io.reactivex.Flowable
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.POST

interface SystemApi {
    //    获取单位列表
    @POST("getUserUnit")
    fun getUnitList(): Flowable<BaseResponse<ArrayList<UnitInfo>>>

    //     切换单位
    @POST("switchUnit")
    fun changeUnit(@Body params: Map<String, String>): Flowable<BaseResponse<UnitUserMsg>>

    /**
     * getSystemParams and getScreenRight decode into the same SystemBean type. Only
     * getSystemParams sends a body.
     */
    @POST("commen/getSysParam")
    fun getSystemParams(@Body params: Map<String, String>): Flowable<BaseResponse<SystemBean>>

    @POST("commen/getScreenRight")
    fun getScreenRight(): Flowable<BaseResponse<SystemBean>>

    @POST("getAccountAndSecurity")
    fun getSaftyInfoData(): Flowable<BaseResponse<SaftyInfoBean>>

    /**
     * The entry list comes as a plain List<MeFunData> inside the envelope, not as a paged
     * ListResponse.
     */
    @POST("myEntrance/getEntrances")
    fun getEntranceInfo(): Flowable<BaseResponse<List<MeFunData>>>

    //绑定微信账号
    @POST("userWxLogin/insertUserWxLogin")
    fun bindweixin(@Body params: Map<String, String>): Flowable<BaseResponse<LoginWxBean>>

    //绑定修改微信账号
    @POST("userWxLogin/updateUserWxLogin")
    fun changebindweixin(@Body params: Map<String, String>): Flowable<BaseResponse<LoginWxBean>>

    //    解绑微信
    @POST("userWxLogin/deleteUserWxLogin")
    fun unbindweixin(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * This call takes no body. Its LoginAccountBean result is the same type that
     * UnbindApi.bindPhoneByWeixin returns.
     */
    @POST("getUserSysBindInfo")
    fun getDeviceInfo(): Flowable<BaseResponse<LoginAccountBean>>
}
