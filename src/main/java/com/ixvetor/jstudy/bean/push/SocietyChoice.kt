package com.ixvetor.jstudy.bean.push

class SocietyChoice {
    var societyId: String? = null
}
