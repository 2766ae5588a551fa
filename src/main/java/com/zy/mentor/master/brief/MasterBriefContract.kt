/*
 * Defines the two sides of the master profile screen: the presenter's three requests, and the view
 * callbacks they report to. failure is shared by the apprentice and relation-out requests.
 */
package com.zy.mentor.master.brief

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterInfo

interface MasterBriefContract {
    interface View : IBaseView {
        fun initData(masterInfo: MasterInfo?)
        fun success()
        fun outRelationSuccess()
        fun failure(errorMsg: String?)
    }

    interface Presenter : IPresenter {
        fun queryMasterInfo(masterId: String?)
        fun asMaster(masterUserId: String, status: String)
        fun outRelation(relationId: String?, masterId: String?)
    }
}
