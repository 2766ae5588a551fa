/*
 * Plain label record; isCheck is a nullable String, not a Boolean.
 */
package com.ixvetor.jstudy.bean.login

class LabelBean {
    var id: String? = null
    var labelName: String? = null
    var labelUrl: String? = null
    var isCheck: String? = null
}
