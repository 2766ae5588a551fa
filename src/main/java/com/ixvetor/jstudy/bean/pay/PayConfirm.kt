/*
 * Purchase summary: price and salePrice are Doubles starting at 0.0, and every other property is a
 * nullable String.
 */
package com.ixvetor.jstudy.bean.pay

class PayConfirm {
    var title: String? = null
    var cover: String? = null
    var userName: String? = null
    var lessonCount: String? = null
    var price: Double = 0.0
    var salePrice: Double = 0.0
    var saleFlag: String? = null
}
