/*
 * One entry with an Int integral value and three nullable text fields.
 */
package com.ixvetor.jstudy.bean.credit

class Credit {
    var integral: Int = 0
    var billDes: String? = null
    var billType: String? = null
    var acquireTime: String? = null
}
