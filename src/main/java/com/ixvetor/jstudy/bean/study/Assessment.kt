/*
 * Describes one exam paper and its results. examPeopleNum and isAnswer are Ints starting at 0,
 * while the other counts, times and scores are nullable Strings.
 */
package com.ixvetor.jstudy.bean.study

class Assessment {
    var id: String? = null
    var paperName: String? = null
    var paperDes: String? = null
    var isPicture: String? = null
    var examPeopleNum: Int = 0
    var count: String? = null
    var testTotal: String? = null
    var trueCount: String? = null
    var passNum: String? = null
    var paperTime: String? = null
    var maxScore: String? = null
    var examUserTotal: String? = null
    var headUrl: String? = null
    var isAnswer: Int = 0
    var examStatus: String? = null
}
