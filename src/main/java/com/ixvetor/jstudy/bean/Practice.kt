/*
 * Serializable record of one practice entry, with every field a non-null string that defaults to
 * empty.
 */
package com.ixvetor.jstudy.bean

import java.io.Serializable

class Practice : Serializable {
    var userName = ""
    var headUrl = ""
    var unitName = ""
    var dept = ""
    var posts = ""
    var profession = ""
    var textId = ""
    var exercise = ""
    var title = ""
    var praiseTotal = ""
}
