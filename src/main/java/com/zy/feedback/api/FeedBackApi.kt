/*
 * Declares the Retrofit endpoints for feedback, each a POST that returns an RxJava Flowable of
 * BaseResponse. The two lookups without arguments send no body. The rest send a flat
 * String-to-String map as the request body, and FeedBackModle decides which keys go into it.
 */
package com.zy.feedback.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.bean.FeedBackType
import com.zy.feedback.bean.ServiceInfo
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedBackApi {

    /** 获取客服信息*/
    @POST("feedback/getPhoneAndWorkTime")
    fun getServiceInfo(): Flowable<BaseResponse<ServiceInfo>>

    @POST("feedback/getFeedbackType")
    fun getFeedBackTypes(): Flowable<BaseResponse<List<FeedBackType>>>

    @POST("feedback/addFeedback")
    fun addFeedBack(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("feedback/getFeedback")
    fun getFeeHisData(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<FeedBackHis>>>

    /**
     * History and detail both come back as a ListResponse of FeedBackHis, so one item type serves
     * both lists.
     */
    @POST("feedback/getFeedbackReplyById")
    fun getFeeDetail(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<FeedBackHis>>>

    @POST("feedback/updateFeedbackById") //已解决
    fun resolvedPro(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("feedback/insertFeedbackReply")
    fun addNewPro(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

}
