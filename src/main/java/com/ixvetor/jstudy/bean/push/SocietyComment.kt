package com.ixvetor.jstudy.bean.push

class SocietyComment {
    var societyId: String? = null
}
