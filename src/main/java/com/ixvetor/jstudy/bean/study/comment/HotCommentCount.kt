/*
 * Holds a single comment count for hot comments, starting at zero.
 */
package com.ixvetor.jstudy.bean.study.comment

class HotCommentCount {
    //评论数量
    var commentCount = 0

}
