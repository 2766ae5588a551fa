/*
 * Same three properties as ImageLabelType: a type string, an index starting at 0 and a LabelBean
 * list.
 */
package com.ixvetor.jstudy.bean.login

class NormalLabelType {
    var labelType: String? = null
    var index: Int = 0
    var labelList: List<LabelBean>? = null
}
