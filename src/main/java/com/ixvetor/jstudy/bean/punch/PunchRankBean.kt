/*
 * One ranking row: user name, head URL, and maxStudyDay as a String.
 */
package com.ixvetor.jstudy.bean.punch

class PunchRankBean {
    var userName: String? = null
    var headUrl: String? = null
    var maxStudyDay: String? = null
}
