/*
 * Retrofit declarations for the master side: master profile and list, apprentice requests, weekly
 * comments, and assigning, listing and grading tasks. Most bodies are Map<String, String?>, so
 * callers may put null values in them, while a few take non-null String values. Each method is a
 * POST resolved against the Retrofit base URL that yields a Flowable of BaseResponse, and the
 * paged lists come back as ListResponse.
 */
package com.zy.mentor.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.mentor.bean.MasterAddWork
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.MasterWork
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.bean.PrePrentice
import com.zy.mentor.bean.Prentice
import com.zy.mentor.bean.WeekComment
import com.zy.mentor.bean.WeekInfo

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface MasterApi {

    /**
     * Two overloads share this path: this one sends no body, and the next one posts the given map.
     */
    @POST("mentor/getMasterInfo/v3.0")
    fun getMasterInfo(): Flowable<BaseResponse<MasterInfo>>

    @POST("mentor/getMasterInfo/v3.0")
    fun getMasterInfo(@Body params: Map<String, String?>): Flowable<BaseResponse<MasterInfo>>

    @POST("mentor/categoryChoice")
    fun chooseCategory(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/getMasters/V3.0")
    fun getMasterList(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<MasterInfo>>>

    @POST("mentor/applyDisciples/v3.0")
    fun getAnswerList(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<Prentice>>>

    @POST("mentor/getDisciples/v3.0")
    fun getPrenticeList(): Flowable<BaseResponse<List<PrePrentice>>>

    /**
     * The map values here, in the task-comment calls and in assignWork are non-null, so a key with
     * no value has to be left out rather than set to null.
     */
    @POST("mentor/weeklyDetail")
    fun getWeekDetail(@Body params: Map<String, String>): Flowable<BaseResponse<WeekInfo>>

    @POST("mentor/addTaskComment")
    fun addWorkComment(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/deleteTaskComment")
    fun deleteWorkComment(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * Comments come back paged in a ListResponse, while the publish and delete calls below return
     * untyped Any.
     */
    @POST("mentor/getTaskComment")
    fun queryWorkComment(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<WeekComment>>>

    @POST("mentor/insertWeeklyContent")
    fun publishWeekComment(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/deleteWeeklyContent")
    fun deleteWeekComment(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/masDisconnect")
    fun dealWithRelationApply(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/apprenticeReqHandle")
    fun grantAnswer(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    /**
     * Posts to updateTaskComplete; PrenticeApi.commitWork posts the matching saveTaskComplete.
     */
    @POST("mentor/updateTaskComplete")
    fun comment(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/getMasterTasks")
    fun getWorkList(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<MasterWork>>>

    @POST("mentor/getTasks")
    fun getWorkInfo(@Body params: Map<String, String?>): Flowable<BaseResponse<ListResponse<MasterWorkInfo>>>

    /**
     * Returns plain strings for the given map, unlike getClassList below, which takes no body and
     * returns a MutableList.
     */
    @POST("mentor/getTaskClass")
    fun getClassListOfWork(@Body params: Map<String, String?>): Flowable<BaseResponse<List<String>>>

    @POST("mentor/getTaskDetail")
    fun getWorkDetail(@Body params: Map<String, String?>): Flowable<BaseResponse<MasterWorkInfo>>

    @POST("mentor/getAddTaskDetail")
    fun getMasterWorkLastInfo(@Body params: Map<String, String?>): Flowable<BaseResponse<MasterAddWork>>

    @POST("mentor/saveMentorTask")
    fun assignWork(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/discipleCategoryChoice")
    fun choosePrenticeCategory(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    /**
     * Takes no body; the result maps string keys to Prentice lists, and the server chooses the
     * keys.
     */
    @POST("mentor/chooseDisciple")
    fun getPrenticeWorkList(): Flowable<BaseResponse<Map<String, List<Prentice>>>>

    @POST("mentor/updateMentorTask")
    fun updateOrDeleteTask(@Body params: Map<String, String?>): Flowable<BaseResponse<Any>>

    @POST("mentor/getClassList")
    fun getClassList(): Flowable<BaseResponse<MutableList<String>>>

    /**
     * Returns the same MasterInfo bean as getMasterInfo, but from a separate synopsis endpoint.
     */
    @POST("mentor/getMasterSynopsis")
    fun getMasterBrief(@Body params: Map<String, String?>): Flowable<BaseResponse<MasterInfo>>
}
