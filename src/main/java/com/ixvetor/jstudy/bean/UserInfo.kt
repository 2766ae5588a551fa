/*
 * User row with nullable text fields; rankSeq and followStatus default to 0 and watchTime to 0L.
 */
package com.ixvetor.jstudy.bean

class UserInfo {
    var userId: String? = null
    var userName: String? = null
    var headUrl: String? = null
    var dept: String? = null
    var rankSeq: Int = 0
    var watchTime: Long = 0L
    var followStatus: Int = 0
}
