package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.postbar.PosBarInviteUser
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.postbar.postlist.PostBar

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 提问吧接口
 */
interface PostBarApi {

    /**
     * ask/getAskList
     * @see PostBar
     */
    @POST("ask/getAskList")
    fun getPostBarList(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<List<PostBar>>>

    /**
     * ask/pushAsk
     */
    @POST("ask/pushAsk")
    fun publishPostBar(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * ask/getAskInfo
     * @see PostBar
     */
    @POST("ask/getAskInfo")
    fun getAnswerInfo(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<PostBar>>

    /**
     *  ask/getAnswerList
     *  @see PostBarAnswerInfo
     */
    @POST("ask/getAnswerList")
    fun getAnswerList(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ListResponse<PostBarAnswerInfo>>>

    /**
     * ask/answerAsk
     * @see PostBarAnswerInfo
     */
    @POST("ask/answerAsk")
    fun answerProblem(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<PostBarAnswerInfo>>

    /**
     * ask/assessAnswer
     */
    @POST("ask/assessAnswer")
    fun operaAnswer(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * 删除已发布问题
     */
    @POST("ask/delteAsk")
    fun deleteQuestion(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * 查询用户回答过的问题列表
     */
    @POST("ask/getUserAnswerList")
    fun getUserAnswerList(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ListResponse<PostBarAnswerInfo>>>

    /**
     * 获取用户发布的    提问
     */
    @POST("ask/getUserAskList")
    fun getUserAskList(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ListResponse<PostBar>>>

    /**
     * 邀请回答
     */
    @POST("ask/inviteAnsWer")
    fun invateToAnswer(@Body params: PosBarInviteUser)
            : Flowable<BaseResponse<Any>>

}
