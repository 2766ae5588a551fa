/*
 * Binds the commit screen to its presenter: the presenter loads work data and either submits a new
 * completion or changes an existing one, and the view receives the loaded data, the updated
 * completion text and image links, or the success notice.
 */
package com.zy.mentor.prentice.work.commit

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterWorkInfo

interface PrenCommitContract {
    interface View : IBaseView {
        fun initData(data: MasterWorkInfo?)
        fun refreshWorkDetail(complete: String, linkAddr: String?)
        fun commitSuccess()
    }

    interface Presenter : IPresenter {
        fun commit(context: Context, taskId: String, taskMasterId: String, complete: String, images: List<String>?)
        fun getWorkData(taskId: String?, disciptId: String?)
        fun changeContent(context: Context, taskCompleteId: String, complete: String, images: List<String>?)
    }
}
