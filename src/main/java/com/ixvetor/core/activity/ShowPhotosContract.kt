/*
 * Links the photo viewer to its presenter, which downloads one image URL and marks a lesson
 * complete; the view adds nothing to IBaseView.
 */
package com.ixvetor.core.activity

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface ShowPhotosContract {
    interface View : IBaseView {

    }

    interface Presenter : IPresenter{
        fun startDownload(context: Context, imageUrl: String?)
        fun completeStudy(lessonId : String?)
    }
}
