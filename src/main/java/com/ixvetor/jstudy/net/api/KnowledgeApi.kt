/*
 * Declares two Retrofit POSTs, one for course types by unit and one for charged courses, and both
 * wrap their results in ListResponse.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.recommend.CourseType
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface KnowledgeApi {
    /**
     * Sends no body.
     */
    @POST("courseType/getCourseTypeByUnitId")
    fun getKnowlegeSupermarket(): Flowable<BaseResponse<ListResponse<CourseType>>>

    /**
     * The map type allows null values, and how a null entry is written depends on the converter
     * configured for Retrofit.
     */
    @POST("courseInfo/getChargeCourse")
    fun getChargeCourse(
        @Body params: Map<String, String?>
    ): Flowable<BaseResponse<ListResponse<Course>>>

}
