package com.ixvetor.jstudy.bean.menu

class DownMenu {
    var menuName1: String? = null
    var menuName2: String? = null
    var menuName3: String? = null
    var menuName4: String? = null
    var selectUrl1: String? = null
    var selectUrl2: String? = null
    var selectUrl3: String? = null
    var selectUrl4: String? = null
    var unselectUrl1: String? = null
    var unselectUrl2: String? = null
    var unselectUrl3: String? = null
    var unselectUrl4: String? = null
}
