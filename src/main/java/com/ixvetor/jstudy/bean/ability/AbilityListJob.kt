/*
 * Groups AbilityDetail entries under a postName, with two expand flags that default to false.
 */
package com.ixvetor.jstudy.bean.ability

class AbilityListJob {
    var postName: String? = null
    var isExpand: Boolean = false
    var isSecondExpand: Boolean = false
    var abilityInfoRespVoList: List<AbilityDetail>? = null
}
