/*
 * Declares one Retrofit POST, integral/queryDetailIntegral, which sends a string map and returns a
 * CreditCount inside BaseResponse.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.jstudy.bean.credit.CreditCount
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface CreditApi {
    @POST("integral/queryDetailIntegral")
    fun getCeditList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<CreditCount>>

}
