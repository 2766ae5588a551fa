package com.ixvetor.jstudy.bean.push

class SocietyPraise {
    var societyId: String? = null
}
