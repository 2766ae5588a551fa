/*
 * A status Int starting at 0, integral Strings, a description and a string list.
 */
package com.ixvetor.jstudy.bean.score

class ScoreRecord {
    var status: Int = 0
    var integral: String? = null
    var totalIntegral: String? = null
    var signInDes: String? = null
    var list: List<String>? = null
}
