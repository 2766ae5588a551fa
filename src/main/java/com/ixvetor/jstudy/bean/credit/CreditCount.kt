/*
 * Three Int totals plus a nested BaseVo whose list holds Credit entries.
 */
package com.ixvetor.jstudy.bean.credit

class CreditCount {
    var acquireIntegral: Int = 0
    var consumeIntegral: Int = 0
    var total: Int = 0
    var baseVo: BaseVo? = null

    class BaseVo {
        var list: List<Credit>? = null
    }
}
