/*
 * Declares the view and presenter roles for the followed-lecturers list: the presenter fetches
 * pages and unfollows, and the view receives each lecturer page.
 */
package com.ixvetor.jstudy.fragment.plan

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Lecturer

interface LecLikeListContract {

    interface View : IListBaseView {
        fun initLecturerData(data: List<Lecturer>?)
    }

    interface Presenter : IPresenter {
        fun getLecturerList(startNum: Int, showLoading: Boolean)
        fun cancelFocuse(lecturerId: String?)
    }
}
