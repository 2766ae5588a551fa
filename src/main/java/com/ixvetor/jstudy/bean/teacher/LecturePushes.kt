/*
 * Joins one nullable LessonComment, commentResp, with a separate nullable list of CommentReply
 * items.
 */
package com.ixvetor.jstudy.bean.teacher

import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment

class LecturePushes {
    var commentResp: LessonComment? = null
    var list: List<CommentReply>? = null
}
