/*
 * Declares the view and presenter pair for lesson data files: the presenter takes download and
 * delete requests, and the view receives success, progress and failure callbacks.
 */
package com.ixvetor.jstudy.lessondetail.data

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface LessonDataContract {
    interface View : IBaseView {
        // 下载成功
        fun downloadSuccess()

        // 删除成功
        fun deleteFileSuccess()

        // 下载进度
        fun onProgress(current: Long, total: Long)

        // 下载失败
        fun downloadFailure()
    }

    interface Presenter: IPresenter{
        // 下载文件
        fun startDownloadFile(context: Context, fileName: String?, fileUrl: String?)

        // 删除文件
        fun deleteFile(context: Context, fileName: String?, needCallback: Boolean)
    }
}
