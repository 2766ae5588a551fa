/*
 * Pairs a GrowthUserInfo with a list of GrowthPostBarrier entries; both stay null until set.
 */
package com.ixvetor.jstudy.bean.growth

class GrowthPostRight {
    var userInfo: GrowthUserInfo? = null
    var growPostBarrierList: List<GrowthPostBarrier>? = null
}
