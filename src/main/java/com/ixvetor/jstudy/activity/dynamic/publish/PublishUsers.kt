package com.ixvetor.jstudy.activity.dynamic.publish

/**
 * A user mentioned with @ in a post, comment or question.
 */
class PublishUsers {
    var pushUserId: String? = null
    var userName: String? = null
}
