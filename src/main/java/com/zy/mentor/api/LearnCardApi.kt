/*
 * Retrofit declarations for the learn-card screens: card history and detail, task and weekly
 * lists, read marks, sharing, grading and the mentor bar feed. Paged endpoints wrap their items in
 * ListResponse, and the others return a List or a single bean inside BaseResponse. Every request
 * body is a flat Map<String, String>.
 */
package com.zy.mentor.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.zy.mentor.bean.LearnCardHisList
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface LearnCardApi {

    @POST("mentor/getLearnCardList")
    fun getLearnCardHisList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<LearnCardHisList>>>

    @POST("mentor/getLearnCardInfo")
    fun getLearnCardInfo(@Body params: Map<String, String>): Flowable<BaseResponse<LearnCardInfo>>

    @POST("mentor/getTaskList")
    fun getWorksList(@Body params: Map<String, String>): Flowable<BaseResponse<List<WorkLearnCard>>>

    @POST("mentor/getWeeklyList")
    fun getWeeksList(@Body params: Map<String, String>): Flowable<BaseResponse<List<WeekLearnCard>>>

    /**
     * PrenticeApi.updateStatus uses the same path but takes a map with nullable values.
     */
    @POST("mentor/updateRead")
    fun updateRead(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/addMentorStb")
    fun shareToMentoBar(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/addMentorComment")
    fun gradeAndComment(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    @POST("mentor/addMentorStbPraise")
    fun dealWithMentorBar(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    /**
     * Returns one ListResponse page, unlike getWorksList and getWeeksList, which return a whole
     * List.
     */
    @POST("mentor/getMentorStbList")
    fun getMentorBarData(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<MentorBar>>>

    /**
     * Fetches PrenticeInfo, the same bean that PrenticeApi.getPrenticeInfo returns.
     */
    @POST("mentor/getMentorUserInfo")
    fun getGradeInfo(@Body params: Map<String, String>): Flowable<BaseResponse<PrenticeInfo>>


}
