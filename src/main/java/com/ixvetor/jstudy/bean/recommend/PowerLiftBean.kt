/*
 * A titled section whose courseType property is a RecomPowerInfo list.
 */
package com.ixvetor.jstudy.bean.recommend

class PowerLiftBean {
    var title: String? = null
    var courseType: List<RecomPowerInfo>? = null
}
