package com.ixvetor.core.api

import com.ixvetor.core.http.BaseResponse

import io.reactivex.Flowable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * @desc 文件上传
 **/
interface UploadFileApi {
    /**
     * 单文件上传
     */
    @Multipart
    @POST("pictureUpload")
    fun uploadSingleFile(@Part file: MultipartBody.Part): Flowable<BaseResponse<Map<String, String>>>

    /**
     * 多文件上传
     */
    @Multipart
    @POST("pictureUpload")
    fun uploadFile(@Part file: List<MultipartBody.Part>): Flowable<BaseResponse<Map<String, String>>>

    /**
     * 上传导师头像
     */
    @POST("mentor/updateMaster")
    fun uploadMasterHead(@Body paras: Map<String, String>): Flowable<BaseResponse<Any>>
}
