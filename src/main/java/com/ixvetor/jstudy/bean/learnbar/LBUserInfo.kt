/*
 * A nullable user id and head URL; Serializable, so it fits in a Bundle.
 */
package com.ixvetor.jstudy.bean.learnbar

import java.io.Serializable

class LBUserInfo : Serializable {
    var userId: String? = null
    var headUrl: String? = null
}
