/*
 * UI-thread callback for a failed cover download: it hides the loading dialog and shows a
 * share-failure toast.
 */
package com.ixvetor.jstudy.lessondetail

import com.ixvetor.core.util.ToastUtil

internal class LessonDetailActivityDonwLoadCoverFailureTask(private val task: LessonDetailActivityDonwLoadCoverTask) : Runnable {

    override fun run() {
        task.activity.hideLoadingDialog()
        ToastUtil.showToast("分享失败，请重试!")
    }
}
