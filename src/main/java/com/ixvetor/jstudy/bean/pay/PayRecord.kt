/*
 * One payment record; type is the only Int, starting at 0, and amounts and times stay nullable
 * Strings.
 */
package com.ixvetor.jstudy.bean.pay

class PayRecord {
    var billNo: String? = null
    var type: Int = 0
    var status: String? = null
    var amt: String? = null
    var createTime: String? = null
    var outTime: String? = null
    var courseId: String? = null
    var courseTitle: String? = null
    var courseCover: String? = null
}
