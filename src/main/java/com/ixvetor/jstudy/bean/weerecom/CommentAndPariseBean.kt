/*
 * Holds three Int counts that default to zero, plus a nullable isPraise string.
 */
package com.ixvetor.jstudy.bean.weerecom

class CommentAndPariseBean {
    var forwardCount: Int = 0
    var commentCount: Int = 0
    var praiseCount: Int = 0
    var isPraise: String? = null
}
