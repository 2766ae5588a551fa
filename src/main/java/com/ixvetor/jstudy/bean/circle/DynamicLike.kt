/*
 * One user entry with nullable profile text and a followStatus int that defaults to 0.
 */
package com.ixvetor.jstudy.bean.circle

class DynamicLike {
    var userId: String? = null
    var userName: String? = null
    var headUrl: String? = null
    var isVip: String? = null
    var isLecturer: String? = null
    var userSign: String? = null
    var followStatus: Int = 0
}
