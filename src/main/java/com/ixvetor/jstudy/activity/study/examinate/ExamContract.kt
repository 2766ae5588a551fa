/*
 * Declares how the exam screen and its presenter talk: the presenter loads a paper, submits
 * answers with optional images and fetches a download URL, and reports back through the matching
 * View callbacks.
 */
package com.ixvetor.jstudy.activity.study.examinate

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.mm.http.MedalList

interface ExamContract {
    interface Presenter : IPresenter {
        fun getExamPaper(paperId: String?, count: String?, type: String)
        fun submitExam(
            paperId: String?,
            type: String,
            isAnswer: String?,
            growsId: String?,
            answerInfo: List<ExamAnswerInfo>,
            isPicture: String?,
            imagePath1: String?,
            imagePath2: String?,
            context: Context
        )

        fun getDownloadUrl()
    }

    interface View : IBaseView {
        fun initExamInfo(data: List<ExamAnswerInfo>?)
        fun submitSuccess(medalInfo: List<MedalList>?, data: ExamResult?)
        /**
         * Receives the saved share image's file path; ExamPresenter.saveShareImage calls it,
         * though that method is not declared on Presenter.
         */
        fun getMasterInfoSuccess(imagePath: String?)
        fun initDownloadUrl(downloadUrl: String?)
    }
}
