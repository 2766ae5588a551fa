/*
 * Declares the MVP contract for a lesson video screen. The presenter loads lesson data, collect
 * and follow status, and exams, and sends likes, collects, follows, answers and watch-time
 * reports. The view receives each result through a matching callback.
 */
package com.ixvetor.jstudy.learnbar.video

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.learnbar.LBCollect
import com.ixvetor.jstudy.bean.study.LessonInfo

interface LBVideoContract {
    interface View : IBaseView {
        fun initLearnBarData(data: LessonInfo?)

        fun initCollectStatus(collect: LBCollect?)

        fun goodOrCancelSuccess()

        fun collectOrCancelSuccess()

        fun followUserSuccess(status: Int)

        fun initFollowStatus(status: Int?)

        fun initVideoExam(exams:List<ExamInfo>?)

        fun commitExaSuccess(data:ExamResult?)

        /**
         * Called when today's learning counter reaches the punch threshold, so the view can report
         * its current play position through reportTime.
         */
        fun reportCurrentTime()

        fun punchSuccess()

        fun initAppDownloadUrl(downloadUrl:String?)
    }

    interface Presenter : IPresenter {

        fun getLessonDetail(lessonId: String?)

        fun shareSuccess(courseId: String?)

        fun getCollectStatus(lessonId: String?)

        fun goodUp(goodStatus: Int, lessonId: String?)

        fun collectLesson(collStatus: Int, lessonId: String?)

        fun startTimeDown()

        /**
         * Pauses or resumes counting without stopping the timer started by startTimeDown.
         */
        fun timeSwitch(open: Boolean)

        fun reportTime(lessonId: String?, watchLength: Long, lecturerId: String?)

        fun followUser(followUserId: String?, mFollowStatus: Int)

        fun getVideoExam(lessonId: String?)

        fun commitExamAnswer(answers: Map<String, List<ExamAnswerInfo>?>?)

        fun punchTime()

        fun getTodayStudyTime()

        fun getAppDownloadUrl()
    }
}
