/*
 * Holds askId and answerId, which the detail screen fills in before posting.
 */
package com.ixvetor.jstudy.postbar.answerdetail

/**
 * 回答被删除的事件 ("postbar_delete_answer").
 */
class PostBarDeleteEvent {
    var askId: String? = null
    var answerId: String? = null
}
