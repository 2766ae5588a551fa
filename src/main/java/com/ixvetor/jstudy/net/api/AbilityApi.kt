/*
 * Declares the Retrofit endpoints under the ability/ path prefix, resolved against the base URL of
 * whichever Retrofit instance creates this interface. Every method is a POST that returns a
 * Flowable of BaseResponse, so nothing is sent until the Flowable is subscribed, and each
 * subscription makes its own request. Request data travels as a body written by the configured
 * converter: a string map for most calls, or an AbilityUploadBean for submitting and for drafts.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.ability.AbilityBrief
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilityContactBean
import com.ixvetor.jstudy.bean.ability.AbilityInfo
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.bean.ability.AbilitySignHistory
import com.ixvetor.jstudy.bean.ability.AbilityTypes
import com.ixvetor.jstudy.bean.ability.AbilityUploadBean
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Results come back in two shapes: getAbilityRecord and getMyAbilityRecord wrap rows in
 * ListResponse, while getAbilityTypes, getAbilityList and getSignHistory return a plain List.
 */
interface AbilityApi {
    //获取师带徒能力展示信息
    @POST("ability/getAbilityInfo")
    fun getAbilityBrief(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<AbilityBrief>>

    //查询能力评估记录
    @POST("ability/getMyAbilityRecord")
    fun getAbilityRecord(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<AbilityInfo>>>

    @POST("ability/explainAbility")
    fun abilityFeedback(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    //我的能力列表
    @POST("ability/getAbilityZoneList")
    fun getAbilityTypes(): Flowable<BaseResponse<List<AbilityTypes>>>

    //获取待提交能力列表
    @POST("ability/getAbilityList")
    fun getAbilityList(
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<List<AbilityListJob>>>

    //获取查看提交详情
    @POST("ability/getAbilityView")
    fun getCheckInfo(
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<AbilityCheckInfo>>

    /**
     * Takes the same AbilityUploadBean as saveAbilityDraft, and only the path differs, so one
     * filled bean can be sent to either endpoint.
     */
    @POST("ability/subAbility")
    fun uploadAbility(
        @Body
        subAbility: AbilityUploadBean
    ): Flowable<BaseResponse<Any>>

    @POST("ability/getAbilityDept")
    fun searchUsers(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<AbilityContactBean>>

    @POST("ability/saveAbilityDraft")
    fun saveAbilityDraft(
        @Body
        subAbility: AbilityUploadBean
    ): Flowable<BaseResponse<Any>>

    @POST("ability/getSignList")
    fun getSignHistory()
            : Flowable<BaseResponse<List<AbilitySignHistory>>>

    @POST("ability/addSign")
    fun addNewSign(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    @POST("ability/deleteSign")
    fun deleteSign(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    /**
     * Bound to ability/getCheckUserList and yields AbilityUsers rows, while the
     * ability/getMyAbilityRecord path belongs to getAbilityRecord, so this method's name and its
     * path do not line up.
     */
    @POST("ability/getCheckUserList")
    fun getMyAbilityRecord(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<AbilityUsers>>>

    @POST("ability/sendStudyCourseMsg")
    fun notifyFinishStudy(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>
}
