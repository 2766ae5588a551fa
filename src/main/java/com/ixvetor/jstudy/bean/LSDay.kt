/*
 * Holds two nullable strings, day and showDay, and an int flag that defaults to 0.
 */
package com.ixvetor.jstudy.bean

class LSDay {
    var day: String? = null
    var showDay: String? = null
    var flag: Int = 0
}
