/*
 * Defines the lecturer list contract: after queryLectureTypes the view gets showLoadingPage, then
 * either initTypes with the loaded groups or showTypesError.
 */
package com.ixvetor.jstudy.activity.lecture

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.teacher.LecturerGroup

interface LecturerListContract {
    interface View : IBaseView {
        //显示讲师类型
        fun initTypes(data: MutableList<LecturerGroup>?)

        fun showLoadingPage()

        fun showTypesError(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun queryLectureTypes()
    }
}
