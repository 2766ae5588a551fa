/*
 * Pairs the study report screen with its presenter: getStudyReport fetches the report and delivers
 * it, possibly null, to initData.
 */
package com.ixvetor.jstudy.activity.learnreport

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.course.StudyReport

interface LearnReportContract {
    interface View : IBaseView {
        fun initData(data: StudyReport?)
    }

    interface Presenter : IPresenter {
        fun getStudyReport()
    }
}
