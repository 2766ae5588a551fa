/*
 * Pairs the lesson-work view and presenter as bare MVP interfaces that only extend the base ones.
 */
package com.ixvetor.jstudy.lessondetail.work

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface LessonWorkContract {
    interface View : IBaseView

    interface Presenter : IPresenter
}
