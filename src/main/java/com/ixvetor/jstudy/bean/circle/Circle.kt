/*
 * Serializable circle record of nullable strings plus a selected flag that starts false; the
 * two-argument constructor fills only id and name and leaves the rest null.
 */
package com.ixvetor.jstudy.bean.circle

import java.io.Serializable

class Circle : Serializable {
    var circleId: String? = null
    var circleName: String? = null
    var circleCover: String? = null
    var circleSynopsis: String? = null
    var societyCount: String? = null

    //是否被选中
    var selected: Boolean = false

    constructor() {}

    constructor(circleId: String, circleName: String) {
        this.circleId = circleId
        this.circleName = circleName
    }
}
