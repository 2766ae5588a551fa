package com.ixvetor.core.api

import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.BaseResponse

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @desc 获取勋章相关的接口
 **/
interface ObtainMedalApi {
    /**
     * 获取勋章详情
     */
    @POST("medal/selectUserMedalInfo")
    fun getMedalDetail(@Body params: Map<String, String>): Flowable<BaseResponse<MedalDetail>>

    /**
     * 领取勋章
     */
    @POST("medal/acquireMedal")
    fun acquireMedal(): Flowable<BaseResponse<Any>>

    /**
     * 获取系统参数
     */
    @POST("commen/getSysParam")
    fun getSystemParams(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>
}
