package com.ixvetor.jstudy.bean.login

class LabelType {
    var labelType: String? = null
    var labelList: List<LabelBean>? = null
}
