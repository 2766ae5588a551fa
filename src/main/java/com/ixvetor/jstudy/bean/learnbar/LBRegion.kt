/*
 * Holds a nullable dept code and a non-null dept name that starts empty.
 */
package com.ixvetor.jstudy.bean.learnbar

class LBRegion {
    var deptCode: String? = null
    var deptName: String = ""

    constructor()

    constructor(deptCode: String?, deptName: String) {
        this.deptCode = deptCode
        this.deptName = deptName
    }
}
