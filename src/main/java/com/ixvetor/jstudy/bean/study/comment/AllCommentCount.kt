/*
 * Holds a comment count starting at zero plus a default heading label.
 */
package com.ixvetor.jstudy.bean.study.comment

//全部评论
class AllCommentCount {
    var commentCount = 0
    var commentText = "全部评论"
}
