/*
 * Pairs the apprentice home screen with its presenter. Presenter methods are requests the screen
 * starts, and View methods are the results the presenter delivers back. The screen never reads a
 * reply directly; every info load, bar page, cancel or share result returns through one View
 * method.
 */
package com.zy.mentor.prentice

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.widget.OutSucShareView

interface PrenticeHomeContract {
    interface View : IBaseView {
        fun initData(data: PrenticeInfo?)
        fun getMasterInfoSuccess(filePath: String?)
        fun initMentorBar(data: List<MentorBar>?)
        fun cancelApplySuccess()
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun cancelApply(id: String?)
        fun getPrenticeInfo(showLoading: Boolean)
        fun getMentorBar(startNum: Int)
        fun getMasterInfo(id: String?, shareView: OutSucShareView, context: Context)
        /**
         * The ids are nullable because each caller fills only the ones that its mark value uses.
         */
        fun updateStatus(mark: String, recordId: String?, relationId: String?, masterId: String?, discipleId: String?)
        fun applyRelationOut(relationId: String?, masterId: String?, type: String)
        fun queryDownloadUrl(shareView: OutSucShareView)
        fun checkGrowthPermission(context: Context)
    }
}
