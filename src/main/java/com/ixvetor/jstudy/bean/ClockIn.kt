/*
 * Holds a nullable string isSuccess and an int currentStudyTime that defaults to 0.
 */
package com.ixvetor.jstudy.bean

class ClockIn {
    var isSuccess: String? = null
    var currentStudyTime: Int = 0
}
