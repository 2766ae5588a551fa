/*
 * Payload of a push notice. The three society parts start as fresh instances, while lessonComment
 * and userFollow start null.
 */
package com.ixvetor.jstudy.bean.push

class PushInfoList {
    var operType: String? = null
    var operUserId: String? = null
    var operUserName: String = ""
    var pushTitle: String? = null
    var pushContent: String? = null
    var pushMsg: String? = null
    var lessonComment: PushLessonComment? = null
    var societyPraise: SocietyPraise = SocietyPraise()
    var societyComment: SocietyComment = SocietyComment()
    var societyChoice: SocietyChoice = SocietyChoice()
    var userFollow: UserFollow? = null

    /**
     * Holds only replyTest; UserFollow likewise holds only content.
     */
    class PushLessonComment {
        var replyTest: String? = null
    }

    class UserFollow {
        var content: String? = null
    }
}
