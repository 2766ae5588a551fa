/*
 * A code and name pair with an isSelected flag that starts false.
 */
package com.ixvetor.jstudy.bean.ability

class AbilityTypes {
    var zoneCode: String? = null
    var zoneName: String? = null
    var isSelected: Boolean = false
}
