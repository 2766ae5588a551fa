package com.ixvetor.jstudy.activity.practice

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface MyPracticeContract {

    interface View : IBaseView{
        fun commitSuccess()

    }

    interface Presenter : IPresenter{
        /**
         * lesson holds the lessonId and courseId the practice belongs to. syncFlag is "0" to share
         * to the circle and "1" otherwise. societyId is null when not sharing.
         */
        fun commitPractice(lesson: Map<String, String>,lessonTextTitle: String?,lessonText: String?,syncFlag: String,societyId: String?)

    }
}
