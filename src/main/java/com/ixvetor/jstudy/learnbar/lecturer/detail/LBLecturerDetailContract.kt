/*
 * Defines the MVP pair for the lecturer detail screen: the presenter loads a lecturer by id and
 * the view receives the result.
 */
package com.ixvetor.jstudy.learnbar.lecturer.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer

interface LBLecturerDetailContract {
    interface View : IBaseView {
        fun initLecturerInfo(lecturer: LBLecturer?)
    }

    interface Presenter : IPresenter {
        fun getLecturerInfo(lecturerId: String?)
    }
}
