/*
 * Defines the contract between the order confirmation screen and its presenter. The presenter
 * loads details and creates orders for single courses or packages. The view displays the details
 * and receives the bill number and timeout to proceed to payment.
 */
package com.ixvetor.jstudy.pay.confirm

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.pay.PayConfirm
import com.ixvetor.jstudy.bean.pay.SpCoursePayConfirm

interface PayConfirmContract {

    interface View : IBaseView {

        fun initOrderInfo(data: PayConfirm?)

        fun initSpCourseOderInfo(data: SpCoursePayConfirm?)

        fun goToPay(billNo: String,outTime:String?)
    }

    interface Presenter :IPresenter{
        /**
         * 订单确认页查询
         */
        fun queryOrderInfo(courseId:String?)
        /**
         * 创建待支付订单
         */
        fun createPayOrder(courseId:String,payAmt:String,transType:String)


        fun querySpCourseOrderInfo(packageId:String?)


        fun createSpCourseOrder(packageId:String?,payAmt:String?)
    }


}
