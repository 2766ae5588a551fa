/*
 * Specialises BaseData for Lecturer items, with a fixed Chinese heading returned from getCTitle.
 */
package com.ixvetor.jstudy.bean

class RecomTeacherBean : BaseData<Lecturer>() {
    var title: String? = null
    override fun getCTitle(): String {
        return "名师推荐"
    }
}
