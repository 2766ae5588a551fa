/*
 * Declares the two sides of the master home screen: the presenter starts requests for master info,
 * the apprentice list, mentor bar pages, an upload and a read mark, and the view receives each
 * result.
 */
package com.zy.mentor.master

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrePrentice

interface MasterHomeContract {
    interface View : IBaseView {
        fun initData(data: MasterInfo?)
        fun initPreticeList(data: List<PrePrentice>?)
        fun initMentorBarData(data: List<MentorBar>?)
        fun refreshComplete()
        /**
         * Receives the local path that was passed to uploadFile, not a server path.
         */
        fun uploadSuccess(path: String)
    }

    interface Presenter : IPresenter {
        fun getMasterInfo(showLoading: Boolean)
        fun getPrenticeList()
        fun checkGrowthPermission(context: Context)
        fun getMentorBarData(startNum: Int)
        fun uploadFile(path: String, context: Context)
        fun updateRead(mark: String, recordId: String?, relationId: String?, masterId: String?, discipleId: String?)
    }
}
