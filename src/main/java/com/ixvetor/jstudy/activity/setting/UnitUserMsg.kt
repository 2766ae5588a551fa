package com.ixvetor.jstudy.activity.setting

class UnitUserMsg {
    var token: String? = null
    var userId: String? = null
    var unitId: String? = null
    var empNum: String? = null
    var headUrl: String? = null
}
