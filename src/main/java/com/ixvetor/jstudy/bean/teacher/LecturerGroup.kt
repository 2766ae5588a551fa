/*
 * Holds an id that may be null and a groupName that starts empty.
 */
package com.ixvetor.jstudy.bean.teacher

class LecturerGroup {
    var id: String? = null
    var groupName: String = ""
}
