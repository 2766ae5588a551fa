package com.ixvetor.jstudy.bean

class LoginWxBean {
    var openId: String? = null
    var unionid: String? = null
    var accessToken: String? = null
    var nickname: String? = null
    var wxHeadUrl: String? = null
    var mark: String? = null
    var mobile: String? = null
    var model: String? = null
    var countUnbind: String? = null
    var bindInfo: String? = null
    var bindTime: String? = null
    var token: String? = null
    var empNum: String? = null
    var userId: String? = null
    var unitId: String? = null
}
