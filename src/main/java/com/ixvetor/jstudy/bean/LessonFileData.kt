/*
 * Holds a nullable list of LessonFiles that stays null, not empty, until set.
 */
package com.ixvetor.jstudy.bean

import com.ixvetor.core.bean.LessonFiles

class LessonFileData {
    var files: List<LessonFiles>? = null
}
