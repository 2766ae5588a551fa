/*
 * Same shape as PowerLiftBean: a title and a RecomPowerInfo list named courseType.
 */
package com.ixvetor.jstudy.bean.recommend

class SpecLearnBean {
    var title: String? = null
    var courseType: List<RecomPowerInfo>? = null
}
