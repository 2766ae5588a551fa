/*
 * One task: rule texts and an image URL, with type, status and integral amounts as Ints starting
 * at 0.
 */
package com.ixvetor.jstudy.bean.score

class ScoreTask {
    var rule: String? = null
    var ruleDes: String? = null
    var imageUrl: String? = null
    var integralType: Int = 0
    var status: Int = 0
    var getedIntegral: Int = 0
    var ceilingIntegral: Int = 0
}
