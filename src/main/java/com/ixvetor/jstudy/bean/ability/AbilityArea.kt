/*
 * A code and name pair, both nullable and unset until assigned.
 */
package com.ixvetor.jstudy.bean.ability

class AbilityArea {
    var deptCode: String? = null
    var deptName: String? = null
}
