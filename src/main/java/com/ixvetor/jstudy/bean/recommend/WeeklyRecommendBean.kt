/*
 * A titled section holding its WeeklyRecom entries in a nullable datas list.
 */
package com.ixvetor.jstudy.bean.recommend

class WeeklyRecommendBean {
    var title: String? = null
    var datas: List<WeeklyRecom>? = null
}
