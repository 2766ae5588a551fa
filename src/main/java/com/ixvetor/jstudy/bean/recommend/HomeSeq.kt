package com.ixvetor.jstudy.bean.recommend

/**
 * One section of the recommend page, in the order the server gives: modelKey names it ("XZKT", "MFHK", ...).
 */
class HomeSeq {
    var modelKey: String? = null
    var modelName: String? = null
}
