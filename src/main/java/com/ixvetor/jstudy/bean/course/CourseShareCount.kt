/*
 * Holds one Int count, pushCount, which starts at 0 until set.
 */
package com.ixvetor.jstudy.bean.course

class CourseShareCount {
    var pushCount: Int = 0
}
