/*
 * MVP contract for sign-in: the presenter signs in from a result string and course id or loads
 * offline course detail, and the view receives success or failure with a sign type, course info,
 * or a change-id message.
 */
package com.ixvetor.jstudy.learnbar.sign

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse

interface LBSignContract {

    interface Presenter : IPresenter {
        fun startSing(result: String?, currentCourseId: String?, loadDetail: Boolean)

        fun getOfflineCourseDetail(offlineId: String?)
    }

    interface View : IBaseView {
        fun signInSuccess(signType: String)
        fun signInFailure(errorMsg: String?, signType: String)
        fun initOfflineInfo(info: LBOfflineCourse?)
        fun showChangeIdMsg(errorMsg: String?)
    }
}
