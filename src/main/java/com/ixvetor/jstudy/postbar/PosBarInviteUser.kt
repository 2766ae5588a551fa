/*
 * Pairs an askId with the list of PublishUsers it names.
 */
package com.ixvetor.jstudy.postbar

import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers

class PosBarInviteUser {
    var askId: String? = null
    var pushUsers: List<PublishUsers>? = null
}
