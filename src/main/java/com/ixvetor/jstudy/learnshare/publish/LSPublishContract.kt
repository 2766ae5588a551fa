/*
 * Ties the publish screen to its presenter: the view only needs a success callback, and the
 * presenter needs one publish call taking the three texts, course, circle and mentioned users.
 */
package com.ixvetor.jstudy.learnshare.publish

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityUsers

interface LSPublishContract {

    interface View : IBaseView {
        fun publishSuccess()
    }


    interface Presenter : IPresenter {
        fun publishLearnShare(xdth: String?,
                              todo: String?,
                              juestDo: String?,
                              relaseCourse: String?,
                              circleId: String?,
                              aite: List<AbilityUsers>?)
    }
}
