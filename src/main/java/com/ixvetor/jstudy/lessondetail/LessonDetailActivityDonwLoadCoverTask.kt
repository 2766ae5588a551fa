/*
 * Background job that downloads the lesson cover through Glide, scales it to a 100x100 thumbnail
 * and posts a success or failure task, carrying the share scene, to the UI thread.
 */
package com.ixvetor.jstudy.lessondetail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide

internal class LessonDetailActivityDonwLoadCoverTask(val activity: LessonDetailActivity, val scene: Int) : Runnable {

    override fun run() {
        val future = Glide.with(activity)
            .load(activity.mLessonInfo?.cover)
            .downloadOnly(500, 500)
        try {
            // future.get() blocks, so run must execute off the main thread; any exception routes
            // to the failure task.
            val cacheFile = future.get()
            var thumbBmp: Bitmap? = null
            if (cacheFile.exists()) {
                val bmp = BitmapFactory.decodeFile(cacheFile.absolutePath)
                if (bmp != null) {
                    thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
                    // createScaledBitmap may return its source, so only a distinct original is
                    // recycled.
                    if (thumbBmp !== bmp) {
                        bmp.recycle()
                    }
                }
            }

            activity.runOnUiThread(
                LessonDetailActivityDonwLoadCoverSuccessTask(this, thumbBmp)
            )
        } catch (e: Exception) {
            activity.runOnUiThread(
                LessonDetailActivityDonwLoadCoverFailureTask(this)
            )
        }
    }
}
