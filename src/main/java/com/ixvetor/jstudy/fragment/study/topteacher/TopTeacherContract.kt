/*
 * Declares the MVP pair for a lecturer list filtered by group and type. The presenter loads a page
 * from an offset and can show a loading page. The view shows the results, ends refreshes and
 * reports errors.
 */
package com.ixvetor.jstudy.fragment.study.topteacher

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Lecturer

interface TopTeacherContract {

    interface View: IBaseView{
        fun initLectureType(data: List<Lecturer>?)

        fun refreshComplete()

        fun showLoadingPage()

        fun showError(errorMsg: String?)
    }

    interface Presenter: IPresenter{
        fun getLecturerByType(lecturerGroup: String?, type: String, startNum: Int, showLoading: Boolean)
    }
}
