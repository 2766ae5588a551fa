/*
 * Holds an int seq that defaults to 0 and a nullable string diffTime.
 */
package com.ixvetor.jstudy.bean

class LearnRankInfo {
    var seq: Int = 0
    var diffTime: String? = null
}
