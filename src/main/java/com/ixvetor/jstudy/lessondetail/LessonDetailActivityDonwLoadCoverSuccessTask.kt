/*
 * Runs on the UI thread once the cover thumbnail is ready for sharing. It hides the loading dialog
 * and hands the thumbnail to the share dialog for the task's scene. It then reports the share to
 * the presenter twice, and finally increments and redisplays the lesson's share count.
 */
package com.ixvetor.jstudy.lessondetail

import android.graphics.Bitmap
import android.widget.TextView
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R

internal class LessonDetailActivityDonwLoadCoverSuccessTask(private val task: LessonDetailActivityDonwLoadCoverTask, private val thumbBmp: Bitmap?) : Runnable {

    override fun run() {
        task.activity.hideLoadingDialog()
        if (task.activity.mShareDialog != null) {
            // thumbBmp is null when the cover file was missing or could not be decoded, and it is
            // passed on unchanged.
            task.activity.mShareDialog!!.shareToSesion(task.scene, thumbBmp)
        }

        if (task.activity.getPresenter() != null) {
            task.activity.getPresenter()!!.shareSuccess(if (task.activity.mLessonInfo != null) task.activity.mLessonInfo!!.courseId else null)
        }

        if (task.activity.getPresenter() != null) {
            task.activity.getPresenter()!!.recordShareCount(if (task.activity.mLessonInfo != null) task.activity.mLessonInfo!!.courseId else null)
        }
        if (task.activity.mLessonInfo != null) {
            // The count is incremented only when lesson info exists; without it, the view shows 0.
            task.activity.mLessonInfo!!.setShareCount((if (task.activity.mLessonInfo != null) task.activity.mLessonInfo!!.shareCount else 0) + 1)
        }

        (task.activity.findViewById(R.id.tv_detail_share) as TextView).setText(NumberUtil.formatNumber(if (task.activity.mLessonInfo != null) task.activity.mLessonInfo!!.shareCount else 0))

    }
}
