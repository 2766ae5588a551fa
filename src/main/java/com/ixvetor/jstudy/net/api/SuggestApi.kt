/*
 * Declares the feedback endpoints as a Retrofit interface. Each method POSTs to its relative path
 * under the client's base URL and returns a Flowable that sends the request when subscribed,
 * emitting the BaseResponse envelope around the typed payload. Calls are independent, and nothing
 * here holds state or fixes their order.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.bean.FeedBackType
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every body is a Map<String, String>, so ids or page numbers must be turned into strings first.
 * getSuggestNote takes no parameters.
 */
interface SuggestApi {
    //    获取反馈类型
    @POST("feedback/getHeartStationType")
    fun getSuggestType(@Body params: Map<String, String>): Flowable<BaseResponse<List<FeedBackType>>>

    //    新增反馈内容
    @POST("feedback/addHeartStation")
    fun addNewSuggest(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>

    //    获取提交反馈的备注内容
    @POST("feedback/getHeartStationNote")
    fun getSuggestNote(): Flowable<BaseResponse<Map<String, String>>>

    //    获取历史记录
    @POST("feedback/getHistoryHeartStation")
    fun getHistory(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<FeedBackHis>>>

    //   获取反馈详情
    @POST("feedback/getHeartStationById")
    fun getSuggestDetail(@Body params: Map<String, String>): Flowable<BaseResponse<FeedBackHis>>

    //    修改反馈内容
    @POST("feedback/updateHeartStation")
    fun changeSuggest(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>
}
