/*
 * Holds a nullable list of strings that stays null, not empty, until set.
 */
package com.ixvetor.jstudy.bean

class LessonImageData {
    var imgs: List<String>? = null
}
