/*
 * Declares the points API: a total, records queried by time, acquiring points and the points home
 * page, each a Retrofit POST returning a Flowable.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.jstudy.bean.score.ScoreInfo
import com.ixvetor.jstudy.bean.score.ScoreRecord

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * queryScoreTotal and getScoreInfo send no body; the total arrives as a bare Int payload.
 */
interface ScoreObtainApi {

    //总积分通道
    @POST("integral/queryTotalIntegral")
    fun queryScoreTotal(): Flowable<BaseResponse<Int>>

    //积分记录
    @POST("integral/querySignInListByTime")
    fun getScoreRecored(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ScoreRecord>>

    //获取积分
    @POST("integral/acquireIntegral")
    fun getScore(@Body params: @JvmSuppressWildcards Map<String, String>): Flowable<BaseResponse<String>>

    //积分首页
    @POST("integral/integralIndex")
    fun getScoreInfo(): Flowable<BaseResponse<ScoreInfo>>
}
