/*
 * Declares the Retrofit POST endpoints under grow/ for growth courses, the growth map, entry
 * records, rankings, retries and the post-rights check. Each returns a Flowable of BaseResponse
 * that sends nothing until it is subscribed.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthMap
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.growth.GrowthRank
import com.ixvetor.jstudy.bean.growth.GrowthRecord
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface GrowthApi {
    @POST("grow/getGrowCourseList")
    fun growthCourseList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<GrowthCourseInfo>>>

    @POST("grow/growIndexMap")
    fun growthMapList(

    ): Flowable<BaseResponse<List<GrowthMap>>>

    @POST("grow/startGrowStudy")
    fun growthStartLearn(
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<Any>>

    @POST("grow/getEntryRecordByUserId")
    fun growthRecord(

    ): Flowable<BaseResponse<List<GrowthRecord>>>

    /**
     * Returns a plain List, while growthCourseList wraps its rows in ListResponse.
     */
    @POST("grow/getGrowRanking")
    fun growthRankList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<List<GrowthRank>>>

    @POST("grow/retryGrowBarrier")
    fun growthRemake(
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<Any>>

    @POST("grow/getPostRight")
    fun growthCheckPermisson(

    ): Flowable<BaseResponse<GrowthPostRight>>

}
