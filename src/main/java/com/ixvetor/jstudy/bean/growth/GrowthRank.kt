/*
 * A ranking row: a user id that starts empty, plus seven nullable strings, counts and flags
 * included.
 */
package com.ixvetor.jstudy.bean.growth

class GrowthRank {
    var userId: String = ""
    var userName: String? = null
    var headUrl: String? = null
    var dept: String? = null
    var passCount: String? = null
    var avgScore: String? = null
    var isOneself: String? = null
    var isFollow: String? = null
}
