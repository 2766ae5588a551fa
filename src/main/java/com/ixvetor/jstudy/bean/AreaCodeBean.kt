package com.ixvetor.jstudy.bean

/**
 * One entry of assets/areacode.json; sortLetters is filled in from the name before sorting.
 */
class AreaCodeBean {
    var name: String? = null
    var tel: String? = null
    var sortLetters: String? = null
}
