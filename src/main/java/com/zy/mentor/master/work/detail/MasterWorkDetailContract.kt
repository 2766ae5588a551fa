/*
 * Declares the work-detail screen's actions: the view callbacks for detail, comments and refresh,
 * and the presenter requests for detail, review, share and the comment list.
 */
package com.zy.mentor.master.work.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.bean.WeekComment

interface MasterWorkDetailContract {
    interface View : IBaseView {
        fun initData(data: MasterWorkInfo?)
        fun refresh()
        fun deleteWorkSuccess()
        fun initComment(data: List<WeekComment>?)
        fun refreshCompelte()
    }

    interface Presenter : IPresenter {
        fun queryWorkDetail(taskId: String?, discipleUserId: String?)
        /**
         * A null status marks the call as a review; any other value takes the other branch in the
         * presenter.
         */
        fun comment(taskCompleteId: String, complete: String?, masterComment: String?, masterApproval: String?, status: String?, taskId: String?, categoryId: String?, score: String?)
        fun shareToMentoBar(moveId: String?)
        fun addWorkComment(taskId: String, masterId: String?, discipleId: String?, publishContent: String)
        /**
         * startNum is passed to the model as it is, to page through the comments.
         */
        fun queryWorkComment(taskId: String?, masterId: String?, discipleId: String?,startNum: Int)
        fun deleteWorkComment(id: String)
    }
}
