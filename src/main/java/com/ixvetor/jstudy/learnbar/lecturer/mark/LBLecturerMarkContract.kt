/*
 * Links the rating screen and its presenter. The view calls offlineMark to submit, and the
 * presenter answers with markSuccess.
 */
package com.ixvetor.jstudy.learnbar.lecturer.mark

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface LBLecturerMarkContract{

    interface Presenter : IPresenter{

        fun offlineMark(offineId: String?, offineScore: Int, lecturerScore: Int, offineSccess: String?)
    }

    interface View : IBaseView{

        fun markSuccess()
    }
}
