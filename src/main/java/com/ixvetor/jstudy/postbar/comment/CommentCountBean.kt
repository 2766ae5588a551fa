/*
 * Holds one comment count, starting at 0 until it is set.
 */
package com.ixvetor.jstudy.postbar.comment

class CommentCountBean {
    var commentCount: Int = 0
}
