package com.zy.medal.api

import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.BaseResponse
import com.zy.medal.bean.MedalBean

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 勋章api
 */
interface MedalApi {

    /**
     * 获取勋章列表
     */
    @POST(value = "medal/selectUserGetMedal")
    fun getMealList(): Flowable<BaseResponse<MedalBean>>

    /**
     * 获取勋章详情
     */
    @POST(value = "medal/selectUserMedalInfo")
    fun getMedalDetail(@Body params: Map<String, String>): Flowable<BaseResponse<MedalDetail>>

    /**
     * 获取勋章
     */
    @POST(value = "medal/acquireMedal")
    fun acquireMedal(): Flowable<BaseResponse<Any>>

    /**
     * 查询最新的动态
     */
    @POST(value = "dynamic/queryNewSocietyTime")
    fun queryNewDynamicTime(@Body params: Map<String, String>): Flowable<BaseResponse<String>>
}
