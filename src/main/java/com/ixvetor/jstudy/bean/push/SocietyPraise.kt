/*
 * Same shape as SocietyComment, except that the text field is publishContent.
 */
package com.ixvetor.jstudy.bean.push

class SocietyPraise {
    var societyId: String? = null
    var publishType: String? = null
    var publishContent: String? = null
}
