/*
 * Wraps payment requests made through PayApi: payment confirmation for a single course or a course
 * package, order creation for each, payment info for a bill number, payment status, paged order
 * records, cancellation and order details. Each method fills a string-keyed map, gets the API from
 * RetrofitManager.instance, passes the call through RxUtil.transformer() and subscribes the
 * caller's SubscribCallback, returning its Disposable. Amounts and ids are forwarded as the
 * strings given. Only payType, orderType, startNum and the page size are converted from Int. The
 * class keeps no state.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.pay.PayConfirm
import com.ixvetor.jstudy.bean.pay.PayGetOrderMsg
import com.ixvetor.jstudy.bean.pay.PayInfo
import com.ixvetor.jstudy.bean.pay.PayOrder
import com.ixvetor.jstudy.bean.pay.PayRecord
import com.ixvetor.jstudy.bean.pay.SpCoursePayConfirm
import com.ixvetor.jstudy.net.api.PayApi
import com.ixvetor.jstudy.pay.record.PayRecordFragment

import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

/**
 * Has no fields: each method builds its own map and calls creatApi itself, so any PayModle
 * instance sends the same requests.
 */
class PayModle {
    /**
     * 普通课程支付确认
     */
    fun queryPayOrder(courseId: String, callback: SubscribCallback<PayConfirm>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .queryPayOrder(mapOf("courseId" to courseId))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 专项课支付确认
     * @param packageId 课程包id
     */
    fun querySpCourseOrder(packageId: String, callback: SubscribCallback<SpCoursePayConfirm>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .querySpCourseOrder(mapOf("packageId" to packageId))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 普通课程创建订单
     * @param courseId 课程id
     * @param payAmt 支付金额
     * @param transType 交易类型
     */
    fun createPayOrder(courseId: String, payAmt: String, transType: String, callback: SubscribCallback<PayOrder>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .createPayOrder(mapOf("courseId" to courseId, "payAmt" to payAmt, "transType" to transType))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 专项课创建订单
     * @param packageId 课程包id
     * @param orderAmt 支付金额
     *
     */
    fun createSpCoursePayOrder(packageId: String, orderAmt: String, callback: SubscribCallback<PayOrder>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .createSpCoursePayOrder(mapOf("packageId" to packageId, "orderAmt" to orderAmt))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 获取支付信息
     * @param courseId 课程id，可为null
     * @param payAmt 支付金额
     * @param payType 支付类型
     * @param billNo 生成单号
     */
    fun getPayPayInfo(courseId: String?, payAmt: String, payType: Int, billNo: String, callback: SubscribCallback<PayGetOrderMsg>): Disposable {
        // A LinkedHashMap lets courseId be left out. For example, getPayPayInfo(null, "9.90", 2,
        // "B1", cb) sends only payAmt=9.90, payType=2 and billNo=B1, in that order.
        val map = LinkedHashMap<String, String>()
        if (courseId != null) {
            map["courseId"] = courseId
        }
        // payAmt is forwarded exactly as given, with no formatting or range check here.
        map["payAmt"] = payAmt
        // payType arrives as an Int and is sent as its decimal string, so 2 becomes "2".
        map["payType"] = payType.toString()
        map["billNo"] = billNo
        return RetrofitManager.instance.creatApi(PayApi::class.java)
                .getPayPayInfo(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * 获取支付结果
     * @param billNo 订单号
     */
    fun queryPayStatus(billNo: String, callback: SubscribCallback<Map<String, String>>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .queryPayResult(mapOf("billNo" to billNo))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 根据订单类型查询订单列表
     * @param orderType 订单类型，为ORDER_TYPE_NULL时不传
     * @param startNum 开始数字
     */
    fun queryPayList(orderType: Int, startNum: Int, callback: SubscribCallback<ListResponse<PayRecord>>): Disposable {
        val map = LinkedHashMap<String, String>()
        // ORDER_TYPE_NULL from PayRecordFragment marks "no filter". When orderType equals it, the
        // orderType key is omitted entirely. Otherwise the value is sent as a string.
        if (orderType != PayRecordFragment.ORDER_TYPE_NULL) {
            map["orderType"] = orderType.toString()
        }
        // startNum is forwarded unchanged as a string, so any paging arithmetic is up to the
        // caller.
        map["startNum"] = startNum.toString()
        // querySize is not a parameter: every list request sends RefreshManager.PAGE_SIZE, so the
        // page size is fixed by that shared constant.
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PayApi::class.java)
                .queryPayList(map)
                .compose(RxUtil.transformer()).subscribeWith(callback)
    }

    /**
     * 取消订单
     * @param billNo 订单号
     */
    fun cancelOrder(billNo: String, callback: SubscribCallback<Any>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .cancelOrder(mapOf("billNo" to billNo))
                    .compose(RxUtil.transformer()).subscribeWith(callback)

    /**
     * 获取订单详情
     * @param billNo 订单号
     */
    fun orderInfo(billNo: String, callback: SubscribCallback<PayInfo>): Disposable =
            RetrofitManager.instance.creatApi(PayApi::class.java)
                    .orderInfo(mapOf("billNo" to billNo))
                    .compose(RxUtil.transformer()).subscribeWith(callback)
}
