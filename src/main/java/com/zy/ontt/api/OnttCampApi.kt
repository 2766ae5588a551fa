/*
 * Declares the Retrofit endpoints for a training camp's details and its rank list; each posts a
 * string map as the request body and emits a wrapped response.
 */
package com.zy.ontt.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.ontt.bean.OnttCampInfo
import com.zy.ontt.bean.OnttRank

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface OnttCampApi {
    @POST("1933/getTrainCampDetails")
    fun getCampInfoData(@Body params: Map<String, String>): Flowable<BaseResponse<OnttCampInfo>>

    @POST("1933/getTrainRanks")
    fun getCampRank(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<OnttRank>>>
}
