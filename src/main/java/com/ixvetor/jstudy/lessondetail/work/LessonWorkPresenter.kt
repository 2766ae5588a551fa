/*
 * The lesson-work presenter, adding nothing beyond BasePresenter typed to LessonWorkContract.View.
 */
package com.ixvetor.jstudy.lessondetail.work

import com.ixvetor.core.base.mvp.BasePresenter

class LessonWorkPresenter : BasePresenter<LessonWorkContract.View>(), LessonWorkContract.Presenter
