/*
 * Details of one bill and its course. All twelve properties are nullable Strings, amounts and
 * prices included, so any sums need parsing first.
 */
package com.ixvetor.jstudy.bean.pay

class PayInfo {
    var billNo: String? = null
    var status: String? = null
    var amt: String? = null
    var payType: String? = null
    var createTime: String? = null
    var courseId: String? = null
    var courseTitle: String? = null
    var courseCover: String? = null
    var lessonCount: String? = null
    var price: String? = null
    var salePrice: String? = null
    var userName: String? = null
}
