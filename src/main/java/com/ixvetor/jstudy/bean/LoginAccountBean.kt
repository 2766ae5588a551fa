package com.ixvetor.jstudy.bean

class LoginAccountBean {
    var token: String? = null
    var userId: String? = null
    var unitId: String? = null
    var empNum: String? = null
    var model: String? = null
    var countUnbind: String? = null
    var bindInfo: String? = null
    var bindTime: String? = null
}
