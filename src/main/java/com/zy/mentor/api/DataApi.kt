/*
 * Retrofit interface for category, region, weekly-list and grow-category calls. Each method is one
 * POST resolved against the base URL that returns a Flowable wrapping BaseResponse, so the
 * Retrofit instance needs an RxJava call adapter and a body converter.
 */
package com.zy.mentor.api

import com.ixvetor.core.http.BaseResponse
import com.zy.mentor.bean.Category
import com.zy.mentor.bean.CategoryChangeBean
import com.zy.mentor.bean.GrowCategory
import com.zy.mentor.bean.WeeklyList
import com.zy.mentor.bean.Zone

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface DataApi {

    @POST("mentor/getCategoryList")
    fun getCategory(): Flowable<BaseResponse<List<Category>>>

    @POST("mentor/getProvinceList")
    fun getZoneList(@Body params: Map<String, String>): Flowable<BaseResponse<List<Zone>>>

    @POST("mentor/weeklyList")
    fun getWeekList(@Body params: Map<String, String>): Flowable<BaseResponse<WeeklyList>>

    @POST("grow/getGrowCategory")
    fun getGrowCategory(): Flowable<BaseResponse<GrowCategory>>

    /**
     * Any leaves the payload untyped, so callers can rely only on the BaseResponse wrapper.
     */
    @POST("grow/getPostRight")
    fun growthCheckPermisson(): Flowable<BaseResponse<Any>>

    @POST("grow/subUserCategory")
    fun chooseGrowCategory(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("grow/modifyGrowCategory")
    fun changeCategory(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("grow/queryGrowCategory")
    fun queryGrowChangeGory():Flowable<BaseResponse<CategoryChangeBean>>

}
