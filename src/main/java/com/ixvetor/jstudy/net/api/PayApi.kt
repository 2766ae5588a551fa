package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.pay.PayConfirm
import com.ixvetor.jstudy.bean.pay.PayGetOrderMsg
import com.ixvetor.jstudy.bean.pay.PayInfo
import com.ixvetor.jstudy.bean.pay.PayOrder
import com.ixvetor.jstudy.bean.pay.PayRecord
import com.ixvetor.jstudy.bean.pay.SpCoursePayConfirm

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 在线支付接口
 */
interface PayApi {

    /**
     * orderPay/selectCoursePayInfo
     *
     * @see PayConfirm
     */
    @POST("orderPay/selectCoursePayInfo")
    fun queryPayOrder(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<PayConfirm>>


    /**
     * orderPay/createOrder
     *
     * @see PayOrder
     */
    @POST("orderPay/createOrder")
    fun createPayOrder(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<PayOrder>>

    /**
     * 取消订单
     * orderPay/cancelOrder
     */
    @POST("orderPay/cancelOrder")
    fun cancelOrder(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Any>>

    /**
     * orderPay/queryOrderPayResult
     * @return Map<String,String>
     */
    @POST("orderPay/queryOrderPayResult")
    fun queryPayResult(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<Map<String, String>>>

    /**
     * 提交订单接口
     * orderPay/createPayOrder
     * @see PayGetOrderMsg
     */
    @POST("orderPay/createPayOrder")
    fun getPayPayInfo(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<PayGetOrderMsg>>

    /**
     * orderPay/selectPayBill
     * @see PayInfo
     */
    @POST("orderPay/selectPayBill")
    fun orderInfo(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<PayInfo>>

    /**
     * orderPay/queryOrderPayList
     * @see PayRecord
     */
    @POST("orderPay/queryOrderPayList")
    fun queryPayList(@Body params: @JvmSuppressWildcards Map<String, String>)
            : Flowable<BaseResponse<ListResponse<PayRecord>>>


    /**
     * 生成套装订单
     */
    @POST("specialLearning/subPackagOrder")
    fun createSpCoursePayOrder(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<PayOrder>>

   /**
     * 获取套装订单详情
     */
    @POST("specialLearning/createPackagOrder")
    fun querySpCourseOrder(@Body params: @JvmSuppressWildcards Map<String, String>):
            Flowable<BaseResponse<SpCoursePayConfirm>>

}
