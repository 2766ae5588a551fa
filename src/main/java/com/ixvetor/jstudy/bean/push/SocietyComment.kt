/*
 * Holds societyId, publishType and the comment text, all nullable Strings.
 */
package com.ixvetor.jstudy.bean.push

class SocietyComment {
    var societyId: String? = null
    var publishType: String? = null
    var societyComment: String? = null
}
