/*
 * Holds a bill number and an outTime, both nullable Strings.
 */
package com.ixvetor.jstudy.bean.pay

class PayOrder {
    var billNo: String? = null
    var outTime: String? = null
}
