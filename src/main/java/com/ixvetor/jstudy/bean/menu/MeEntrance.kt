package com.ixvetor.jstudy.bean.menu

class MeEntrance {
    var moduleName: String? = null
    var moduleUrl: String? = null
    var skipValue: String? = null
    var moduleResId: Int = 0
    var isShowTag: Boolean = false

    constructor()

    /** A local entry: its icon is a drawable, not a URL. */
    constructor(moduleName: String?, moduleResId: Int, skipValue: String?) {
        this.moduleName = moduleName
        this.moduleResId = moduleResId
        this.skipValue = skipValue
    }
}
