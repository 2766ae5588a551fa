/*
 * Declares two Retrofit calls, one paging the user's practices and one publishing a practice.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Practice

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 练习吧接口
 */
interface PracticeApi {

    /**
     * Results arrive as a ListResponse page of Practice items.
     */
    @POST("study/queryStudyPractice")
    fun getMyPractices(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<Practice>>>

    /**
     * Publishing yields a plain string payload.
     */
    @POST("lessonTest/publishLessonText")
    fun publishPractice(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<String>>
}
