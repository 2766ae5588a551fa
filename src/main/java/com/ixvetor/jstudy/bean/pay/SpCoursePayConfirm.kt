/*
 * Package title and cover, plus orderAmt, a Double that starts at 0.0.
 */
package com.ixvetor.jstudy.bean.pay

class SpCoursePayConfirm {
    var packageTitle: String? = null
    var packageCover: String? = null
    var orderAmt: Double = 0.0
}
