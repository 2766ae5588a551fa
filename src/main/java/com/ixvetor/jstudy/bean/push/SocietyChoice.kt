/*
 * Holds societyId, answerId, title and publishContent, all nullable Strings.
 */
package com.ixvetor.jstudy.bean.push

class SocietyChoice {
    var societyId: String? = null
    var answerId: String? = null
    var title: String? = null
    var publishContent: String? = null
}
