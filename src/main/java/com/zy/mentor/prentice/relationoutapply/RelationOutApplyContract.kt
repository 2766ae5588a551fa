/*
 * Defines the calls between the relation-ending form and its presenter. The presenter loads the
 * master's profile and submits the request. The view receives the profile in initData and a
 * success signal in applySuccess.
 */
package com.zy.mentor.prentice.relationoutapply

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterInfo

interface RelationOutApplyContract {

    interface View: IBaseView {

        fun initData(data: MasterInfo?)

        fun applySuccess(type: String)
    }

    interface Presenter: IPresenter {

        fun getMasterBrief(masterId: String?)

        /**
         * reason may be empty, because the view sends the trimmed field text as it is.
         */
        fun applyRelationOut(reason: String?, relationId: String?, masterId: String?, type: String)
    }
}
