/*
 * Mutable holder for five nullable strings; learnDays is kept as text, not a number.
 */
package com.ixvetor.jstudy.bean.grow

/**
 * @description 待提交任务 ，一般最为列表的一项
 */
class OneNotCommitTask {
    var masterUserName: String? = null
    var masterPostsName: String? = null
    var disUserName: String? = null
    var disPostsName: String? = null
    var learnDays: String? = null
}
