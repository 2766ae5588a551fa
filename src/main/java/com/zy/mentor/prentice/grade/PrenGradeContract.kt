/*
 * Declares the rating screen's MVP contract: the view receives loaded info and submit success, and
 * the presenter loads by id and submits score and comment.
 */
package com.zy.mentor.prentice.grade

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.PrenticeInfo

interface PrenGradeContract {
    interface View : IBaseView {
        fun initGradeInfo(data: PrenticeInfo?)

        fun gradeSuccess()
    }

    interface Presenter : IPresenter {
        fun getGradeInfo(id: String?)
        fun commitGrade(info: PrenticeInfo?,score: Int,comment: String?)
    }
}
