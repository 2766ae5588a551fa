/*
 * Lists policy groups, then pages policies by type id and loads one policy's detail, all through
 * Retrofit POST calls returning RxJava Flowables.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.policy.PolicyGroup

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * PolicyList serves as both the list item type and the detail type.
 */
interface PolicyApi {


    /**
     * policy/getPolicyType
     * @see PolicyGroup
     */
    @POST("policy/getPolicyType")
    fun getPolicyGroup(): Flowable<BaseResponse<List<PolicyGroup>>>


    /**
     * policy/getPolicyInfoByTypeId
     * @see PolicyList
     */
    @POST("policy/getPolicyInfoByTypeId")
    fun getPolicyList(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<ListResponse<PolicyList>>>

    /**
     * policy/getPolicyInfo
     * @see PolicyList
     */
    @POST("policy/getPolicyInfo")
    fun getPolicyDetail(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<PolicyList>>

    /**
     * Posts a share request to policy/linkShare and reads back a plain string payload.
     */
    @POST("policy/linkShare")
    fun sharePolicy(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<String>>

}
