/*
 * A titled total whose detail list can nest further Salary entries, forming a tree.
 */
package com.ixvetor.jstudy.bean

class Salary {
    var title: String? = null
    var total: String? = null
    var detail: List<Salary>? = null
}
