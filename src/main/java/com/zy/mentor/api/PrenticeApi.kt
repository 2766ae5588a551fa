/*
 * Retrofit declarations for the apprentice side: profile, applying to or leaving a master, the
 * master list, weekly entries, task submission and counts. Each is a POST relative to the base URL
 * that returns a Flowable of BaseResponse, and request bodies are flat string maps.
 */
package com.zy.mentor.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.mentor.bean.MasterList
import com.zy.mentor.bean.PrenticeBrief
import com.zy.mentor.bean.PrenticeInfo

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface PrenticeApi {

    /**
     * Overloaded like MasterApi.getMasterInfo: one path, with and without a body.
     */
    @POST("mentor/discipleIndex/v3.0")
    fun getPrenticeInfo(): Flowable<BaseResponse<PrenticeInfo>>

    @POST("mentor/discipleIndex/v3.0")
    fun getPrenticeInfo(@Body params: Map<String, String?>): Flowable<BaseResponse<PrenticeInfo>>

    /**
     * Returns a PrenticeInfo, the same bean as getPrenticeInfo, even though the path is
     * applyForMaster.
     */
    @POST("mentor/applyForMaster")
    fun checkPrenticeStatus(): Flowable<BaseResponse<PrenticeInfo>>

    @POST("mentor/apprentice")
    fun asMaster(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/cancelApplication")
    fun cancelApply(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/getMastersByDisciple")
    fun getMyMasterList(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<MasterList>>>

    @POST("mentor/updateRead")
    fun updateStatus(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/addOrUpdateWeekly")
    fun addWeek(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/saveTaskComplete")
    fun commitWork(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/getDiscipleSynopsis")
    fun getPrenticeBrief(@Body params: Map<String, String?>): Flowable<BaseResponse<PrenticeBrief>>

    /**
     * Both the request and the result are Map<String, String>, so any counts come back as strings
     * and must be parsed.
     */
    @POST("mentor/getTaskCompleteAndTotalCount")
    fun getCompleteCount(@Body params: Map<String, String>): Flowable<BaseResponse<Map<String, String>>>

    @POST("mentor/disDisconnect")
    fun applyRelationOut(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

}
