/*
 * Queues the download with DownloadManager into the app's external downloads folder and registers
 * a receiver for the completion broadcast. That receiver ignores other downloads' ids. On the
 * matching id it unregisters itself and passes the file's URI to the package installer.
 */
package com.ixvetor.jstudy.util.update_app

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

/**
 * Downloads an APK with the system DownloadManager and, once it is complete, opens the installer on it.
 */
class DownloadApkUtil(context: Context) {

    /**
     * The application context holds the receiver and starts the installer, so neither is tied to
     * the calling screen.
     */
    private val mContext = context.applicationContext

    fun downloadAPK(url: String?) {
        val manager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(APK_MIME)
            .setTitle(mContext.applicationInfo.loadLabel(mContext.packageManager))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "update.apk")
        // The returned id is what the receiver matches against.
        val downloadId = manager.enqueue(request)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast with no id yields -1, which matches no queued id, so the receiver
                // stays registered until its own download completes.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
                // Unregistering first means each download triggers at most one install attempt.
                mContext.unregisterReceiver(this)
                installApk(manager, downloadId)
            }
        }
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From Android 13 a runtime receiver must declare whether it is exported. Exported is
        // chosen because the completion broadcast comes from the system's download service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            mContext.registerReceiver(receiver, filter)
        }
    }

    /** A failed download has no file, so nothing is installed. */
    private fun installApk(manager: DownloadManager, downloadId: Long) {
        // Returns null when the download did not succeed.
        val uri = manager.getUriForDownloadedFile(downloadId) ?: return
        val install = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, APK_MIME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        mContext.startActivity(install)
    }

    companion object {
        private const val APK_MIME = "application/vnd.android.package-archive"
    }
}
