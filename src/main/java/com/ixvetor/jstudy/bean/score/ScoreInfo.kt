/*
 * Score totals as Strings, plus a nullable list of ScoreTask entries.
 */
package com.ixvetor.jstudy.bean.score

class ScoreInfo {
    var creditsDes: String? = null
    var totalIntegral: String? = null
    var acquireIntegral: String? = null
    var taskList: List<ScoreTask>? = null
}
