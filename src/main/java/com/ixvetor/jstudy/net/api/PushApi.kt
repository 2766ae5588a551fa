package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.push.MsgList
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.ixvetor.jstudy.bean.push.PushMsg

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 推送接口
 */
interface PushApi {

    /**
     * userPush/getUserPushList
     */
    @POST("userPush/getUserPushList")
    fun getMsgList():
            Flowable<BaseResponse<ListResponse<MsgList>>>


    /**
     * userPush/updatePushInfoTr
     */
    @POST("userPush/updatePushInfoTr")
    fun updatePushTr(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<Any>>


    /**
     *getUserPushInfoList
     */
    @POST("userPush/getUserPushInfoList")
    fun getPushInfoList(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<PushInfoList>>>

    /**
     *getSocietyPushMsgInfo
     */
    @POST("userPush/getSocietyPushMsgInfo")
    fun getPushDetail(@Body params: PushMsg):
            Flowable<BaseResponse<PushInfoList>>
}
