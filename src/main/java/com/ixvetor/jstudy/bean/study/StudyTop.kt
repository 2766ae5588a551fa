/*
 * Ranking entry holding an integer rank, with week and total time kept as strings.
 */
package com.ixvetor.jstudy.bean.study

/**
 * @description 排行榜
 */
class StudyTop {
   var studyRanking: Int? = null

   var weekTime: String? = null

   var totalTime: String? = null
}
